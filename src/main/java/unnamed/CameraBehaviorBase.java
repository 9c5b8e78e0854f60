/*
 * Abstract base combining ComponentBase with the RxObserver interface; it adds no members.
 */
package unnamed;

public abstract class CameraBehaviorBase extends ComponentBase implements RxObserver {}
