/*
 * Mutable holder of one public boolean flag, which is false until set.
 */
package unnamed;

public final class FlagHolder2
{
    public boolean enabled;
}
