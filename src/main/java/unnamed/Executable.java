/*
 * A single-method contract: execute returns an arbitrary Object result.
 */
package unnamed;

public interface Executable {
    Object execute();
}
