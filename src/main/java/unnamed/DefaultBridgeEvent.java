/*
 * Final BridgeEvent subclass that adds no members; all of its behavior comes from BridgeEvent.
 */
package unnamed;

public final class DefaultBridgeEvent extends BridgeEvent {
}
