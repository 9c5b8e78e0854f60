/*
 * Applies attributes by passing the window's current layout params to LayoutParamsAdjuster.adjust.
 */
package unnamed

import android.view.Window

class WindowAttributesApplier : BaseWindowConfigurator() {
    override fun applyAttributes(window: Window) {
        LayoutParamsAdjuster.adjust(window.attributes)
    }
}
