/*
 * Base whose defaults report disabled and unsupported for any feature array.
 */
package unnamed;

public abstract class CapabilityBase {
  public boolean isEnabled() { return false; }
  
  public boolean supportsFeatures(int[] features) { return false; }
}
