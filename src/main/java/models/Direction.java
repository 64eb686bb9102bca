package models;

/** The name the main_page / main_query parsers (AppGlobals) build directions under. */
public class Direction extends DirectionInfo {
}
