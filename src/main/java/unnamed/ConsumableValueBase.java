package unnamed;

import com.cynoza.data.consumable.ConsumableValue;

/**
 * Abstract subclass of ConsumableValue that declares no members of its own.
 */
public abstract class ConsumableValueBase extends ConsumableValue {}
