/*
 * Supplies an empty ComponentMarker implementation with no state or behaviour.
 */
package unnamed;

public final class NoopComponentMarker implements ComponentMarker {
}
