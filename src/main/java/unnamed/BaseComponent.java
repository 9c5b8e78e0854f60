/*
 * Declares an empty abstract base that adds nothing to ViewUtils.
 */
package unnamed;

public abstract class BaseComponent extends ViewUtils {
}
