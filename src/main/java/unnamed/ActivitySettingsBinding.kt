/*
 * Gives the settings screen typed access to the views of the activity_settings layout, with the
 * LinearLayout root as its base. Each field looks itself up in the root when the object is built,
 * so every listed id must exist in the layout or construction fails, and nothing is looked up
 * again later. The screen gets an instance from inflate and must attach the root itself, for
 * example with setContentView.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding

/** View binding of activity_settings. */
class ActivitySettingsBinding(private val rootView: LinearLayout) : ViewBinding {
    /**
     * Narrows ViewBinding's View return type to the LinearLayout that every lookup searches.
     */
    override fun getRoot(): LinearLayout = rootView

    /**
     * T is inferred from each field's declared type, so a view of another class fails with a
     * ClassCastException while the field is set, and a missing id throws IllegalArgumentException.
     */
    private fun <T : View> find(id: Int): T = rootView.requireViewById(id)

    /**
     * Fields are initialised in declaration order, after rootView is set by the constructor, so
     * find can use it.
     */
    @JvmField val toolbar: Toolbar = find(R.id.toolbar)
    @JvmField val profilePictureView: ImageView = find(R.id.profilePictureView)
    @JvmField val textUsername: TextView = find(R.id.textUsername)
    @JvmField val textCompanyName: TextView = find(R.id.textCompanyName)
    @JvmField val btPaymentType: View = find(R.id.btPaymentType)
    @JvmField val textPaymentType: TextView = find(R.id.textPaymentType)
    @JvmField val btCardReaders: View = find(R.id.btCardReaders)
    @JvmField val textCardReaderId: TextView = find(R.id.textCardReaderId)
    @JvmField val btNfc: View = find(R.id.btNfc)
    @JvmField val textNfcStatus: TextView = find(R.id.textNfcStatus)
    /**
     * Unlike the other bt rows, which are plain Views, this one is a SwitchCompat that holds a
     * checked state.
     */
    @JvmField val btNfcPaymentControl: SwitchCompat = find(R.id.btNfcPaymentControl)
    @JvmField val btNfcPaymentNote: TextView = find(R.id.btNfcPaymentNote)
    @JvmField val btPrinterConfig: View = find(R.id.btPrinterConfig)
    @JvmField val textPrinterType: TextView = find(R.id.textPrinterType)
    @JvmField val textPrivacySectionTitle: TextView = find(R.id.textPrivacySectionTitle)
    @JvmField val btBiometryConfig: View = find(R.id.btBiometryConfig)
    @JvmField val textBiometryConfigStatus: TextView = find(R.id.textBiometryConfigStatus)
    @JvmField val adminOptionsLabel: TextView = find(R.id.adminOptionsLabel)
    @JvmField val btEnvironment: View = find(R.id.btEnvironment)
    @JvmField val textEnvironment: TextView = find(R.id.textEnvironment)
    @JvmField val btTermsOfService: View = find(R.id.btTermsOfService)
    @JvmField val btPrivacyPolicy: View = find(R.id.btPrivacyPolicy)
    @JvmField val btLogout: Button = find(R.id.btLogout)
    @JvmField val textVersionName: TextView = find(R.id.textVersionName)

    /**
     * Inflates with no parent and attachToRoot false, so the root's XML layout parameters are not
     * applied until the caller attaches it.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySettingsBinding =
            ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, null, false) as LinearLayout)
    }
}
