/*
 * Mutable holder for three untyped values, each null until set.
 */
package app.binding;

public final class ObjectTriple {

    public Object primary;
    public Object secondary;
    public Object tertiary;
}
