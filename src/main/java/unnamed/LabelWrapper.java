/*
 * Holds one label string, fixed at construction, on a ShapeCornerBase subtype.
 */
package unnamed;

public final class LabelWrapper extends ShapeCornerBase {
  public final String label;
  
  public LabelWrapper(String label) {
    this.label = label;
  }
}
