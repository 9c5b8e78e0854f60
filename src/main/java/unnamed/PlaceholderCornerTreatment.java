/*
 * Declares an empty final subclass of ShapeCornerBase that adds no behavior.
 */
package unnamed;

public final class PlaceholderCornerTreatment extends ShapeCornerBase {}
