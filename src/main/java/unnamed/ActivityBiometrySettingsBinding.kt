/*
 * Binds the biometric settings layout: the lock switch and its note, the interval radio group with
 * five radio buttons, the toolbar and the scroll view. inflate builds the tree detached from any
 * parent and looks each view up once, so callers read plain fields afterwards.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding

/** View binding of activity_biometry_settings. */
class ActivityBiometrySettingsBinding(
    private val rootView: LinearLayout,
    @JvmField val rbLockIntervalImmediately: RadioButton,
    @JvmField val rbLockIntervalMax: RadioButton,
    @JvmField val rbLockIntervalMid: RadioButton,
    @JvmField val rbLockIntervalMin: RadioButton,
    @JvmField val rbLockIntervalNone: RadioButton,
    @JvmField val rgLockIntervals: RadioGroup,
    @JvmField val scrollView: ScrollView,
    @JvmField val switchBiometryLockToggle: SwitchCompat,
    @JvmField val textBiometryToggleNote: TextView,
    @JvmField val toolbar: Toolbar,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Lets Java callers call inflate on the class itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityBiometrySettingsBinding {
            // With a null parent and attachToRoot false, the layout's own root comes back
            // unattached. The cast throws ClassCastException if that root isn't a LinearLayout.
            val root = inflater.inflate(R.layout.activity_biometry_settings, null, false) as LinearLayout
            // requireViewById throws IllegalArgumentException for a missing id, so a layout
            // lacking any of these views fails here rather than later.
            return ActivityBiometrySettingsBinding(
                root,
                root.requireViewById(R.id.rbLockIntervalImmediately),
                root.requireViewById(R.id.rbLockIntervalMax),
                root.requireViewById(R.id.rbLockIntervalMid),
                root.requireViewById(R.id.rbLockIntervalMin),
                root.requireViewById(R.id.rbLockIntervalNone),
                root.requireViewById(R.id.rgLockIntervals),
                root.requireViewById(R.id.scrollView),
                root.requireViewById(R.id.switchBiometryLockToggle),
                root.requireViewById(R.id.textBiometryToggleNote),
                root.requireViewById(R.id.toolbar),
            )
        }
    }
}
