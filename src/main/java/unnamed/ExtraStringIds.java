/*
 * Declares no members; everything it offers comes from ResourceBase.
 */
package unnamed;

public final class ExtraStringIds extends ResourceBase {
}
