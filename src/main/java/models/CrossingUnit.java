package models;

/** The name the main_page / main_query parsers (AppGlobals) build units under. */
public class CrossingUnit extends UnitData {
}
