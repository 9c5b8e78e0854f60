/*
 * Wraps an insets listener so that platform WindowInsets are converted to a compat form, passed to
 * the callback, and converted back for the platform. Below API 30 it first runs a legacy dispatch
 * for the wrapped view. If the insets then equal the last ones it stored, it returns the
 * callback's result at once. Otherwise it records the insets, calls the callback, and asks the
 * view to apply insets again.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class InsetsListenerWrapper implements View.OnApplyWindowInsetsListener {
    public final InsetsListener callback;
    public CompatInsets lastInsets;
    public final View view;

    public InsetsListenerWrapper(View view, InsetsListener callback) {
        this.view = view;
        this.callback = callback;
        this.lastInsets = null;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        CompatInsets windowInsetsCompat = CompatInsets.fromPlatform(v, insets);
        int apiLevel = Build.VERSION.SDK_INT;
        InsetsListener listener = this.callback;
        if (apiLevel < 30) {
            LegacyInsetsHelper.dispatchInsets(insets, this.view);
            // Equal insets skip both the stored update and the re-request below, so a re-request
            // answered with unchanged insets does not repeat without end.
            if (windowInsetsCompat.equals(this.lastInsets)) {
                return listener.onApply(v, windowInsetsCompat).toPlatform();
            }
        }
        this.lastInsets = windowInsetsCompat;
        CompatInsets windowInsetsCompat2 = listener.onApply(v, windowInsetsCompat);
        if (apiLevel >= 30) {
            return windowInsetsCompat2.toPlatform();
        }
        // Reading the static map makes sure its holder class is initialized.
        WeakHashMap viewMap = ViewRegistry.viewMap;
        ViewInsetsHelper.requestApplyInsets(v);
        return windowInsetsCompat2.toPlatform();
    }
}
