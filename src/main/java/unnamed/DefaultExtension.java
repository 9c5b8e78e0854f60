/*
 * Final Extension implementation that declares no members of its own.
 */
package unnamed;

public final class DefaultExtension implements Extension {
}
