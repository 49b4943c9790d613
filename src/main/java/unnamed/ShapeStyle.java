/*
 * Empty abstract Node2 subtype that FilledShapeStyle extends.
 */
package unnamed;

public abstract class ShapeStyle extends Node2 {
}
