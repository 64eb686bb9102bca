package models;

/** The name the main_page / main_query parsers (F_2) build directions under. */
public class Direction extends DirectionInfo {
}
