package models;

/** The name the main_page / main_query parsers (F_2) build units under. */
public class CrossingUnit extends UnitData {
}
