/*
 * Declares three view bindings for the card-reader screens. Only the discovery binding builds
 * itself: its inflate inflates the layout and looks up each view by id. The details and payment
 * bindings take every view through the constructor, so their screens must find the views in the
 * same root and pass them in order.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of activity_card_reader_discovery. */
class ActivityCardReaderDiscoveryBinding(
    private val rootView: LinearLayout,
    @JvmField val contentPanel: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val imgBluetooth: ImageView,
    @JvmField val progressSearch: ProgressBar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val textHelpEmv: TextView,
    @JvmField val btHelpEmvCTA: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /**
     * The companion's factory is the only way this file offers to build a discovery binding from a
     * layout.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCardReaderDiscoveryBinding {
            // Inflates with no parent and attachToRoot false, so the caller must attach the root
            // itself. The cast fails with a ClassCastException if the layout's root element is not
            // a LinearLayout.
            val root = inflater.inflate(R.layout.activity_card_reader_discovery, null, false) as LinearLayout
            // Arguments follow the constructor's parameter order, and each requireViewById throws
            // IllegalArgumentException when its id is missing.
            return ActivityCardReaderDiscoveryBinding(
                root, root.requireViewById(R.id.contentPanel), root.requireViewById(R.id.toolbar),
                root.requireViewById(R.id.imgBluetooth), root.requireViewById(R.id.progressSearch),
                root.requireViewById(R.id.recyclerView), root.requireViewById(R.id.textHelpEmv),
                root.requireViewById(R.id.btHelpEmvCTA),
            )
        }
    }
}

/** View binding of activity_card_reader_details (the screen builds it by hand). */
class ActivityCardReaderDetailsBinding(
    private val rootView: LinearLayout,
    @JvmField val btDisconnectReader: AppCompatButton,
    @JvmField val btHelpEmv: TextView,
    @JvmField val btUpdateFirmware: AppCompatButton,
    @JvmField val deviceBatteryLevel: TextView,
    @JvmField val deviceName: TextView,
    @JvmField val deviceState: TextView,
    @JvmField val deviceStateProgress: ProgressBar,
    @JvmField val deviceVersion: TextView,
    @JvmField val emvIcon: ImageView,
    @JvmField val m2Icon: ImageView,
    @JvmField val textHelperCardUpdate: TextView,
    @JvmField val toolbar: Toolbar,
    @JvmField val wisepadIcon: ImageView,
) : ViewBinding {
    /**
     * Narrows the root type to LinearLayout, which the details screen passes in when it builds the
     * binding.
     */
    override fun getRoot(): LinearLayout = rootView
}

/** View binding of fragment_payment (the fragment builds it by hand). */
class FragmentPaymentBinding(
    private val rootView: FrameLayout,
    @JvmField val btTryAgain: AppCompatButton,
    @JvmField val content: ConstraintLayout,
    @JvmField val imgSuccess: ImageView,
    @JvmField val progressIndicator: ProgressBar,
    @JvmField val textAction: TextView,
    @JvmField val textActionSubtitle: TextView,
    @JvmField val textAmount: TextView,
    @JvmField val textConnectedTo: TextView,
    @JvmField val toolbar: Toolbar,
    @JvmField val viewAction: LinearLayout,
) : ViewBinding {
    /**
     * Narrows the root type to the FrameLayout that the payment fragment passes in.
     */
    override fun getRoot(): FrameLayout = rootView
}
