/*
 * Holds three integer resource IDs for binding adapters as mutable static fields.
 */
package unnamed;

public abstract class BindingAdapterIds {
	public static int onAttachStateChangeListener = 2131362280;

	public static int onDateChanged = 2131362281;

	public static int textWatcher = 2131362546;
}
