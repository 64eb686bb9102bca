/*
 * Plain holder: nothing checks that params fits the command type.
 */
package compat;

/**
 * One command of path data: its letter (for example 'M' or 'z') and its numbers.
 */
public class PathNode {
    public char type;
    public float[] params;

    public PathNode() {}
}
