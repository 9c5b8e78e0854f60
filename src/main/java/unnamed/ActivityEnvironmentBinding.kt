/*
 * Binds the environment settings layout and keeps the custom server fields in step with the view
 * model's endpoint. Setting viewModel copies the endpoint into the views. The listeners added in
 * init then write edits back: host and password straight into the endpoint, and username and the
 * https switch through SettingsChangeListener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.doAfterTextChanged
import androidx.viewbinding.ViewBinding
import com.cynoza.settings.viewmodel.SettingsViewModel

/** A two-way bound field's change, copied into the view model. */
fun interface ClickAction {
    fun onChanged()
}

/**
 * EditTextOwner is another name for this binding.
 */
typealias EditTextOwner = ActivityEnvironmentBinding

/**
 * Data binding of activity_environment: the custom server's fields show the view model's endpoint
 * and write each edit back into it.
 */
class ActivityEnvironmentBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /**
     * These lookups run during construction, so a missing id throws there.
     */
    private fun <T : View> find(id: Int): T = rootView.requireViewById(id)

    @JvmField val toolbar: Toolbar = find(R.id.toolbar)
    @JvmField val radioGroup: RadioGroup = find(R.id.rgEnvironment)
    @JvmField val viewCustomFields: View = find(R.id.viewCustomFields)
    @JvmField val checkableView: SwitchCompat = find(R.id.switchHttps)
    @JvmField val hostField: EditText = find(R.id.editHost)
    @JvmField val userField: EditText = find(R.id.editUsername)
    @JvmField val passwordField: EditText = find(R.id.editPassword)

    var viewModel: SettingsViewModel? = null
        set(value) {
            // Assigned before the setText calls, because setText fires the init watchers and they
            // must already reach the new model.
            field = value
            // A null model or endpoint leaves the fields unchanged.
            value?.endpoint?.let {
                checkableView.isChecked = it.useHttps
                hostField.setText(it.domain)
                userField.setText(it.user)
                passwordField.setText(it.password)
            }
        }

    /**
     * Runs after the field lookups above, since initializers and init blocks run in declaration
     * order.
     */
    init {
        userField.doAfterTextChanged { SettingsChangeListener(this, 0).onChanged() }
        checkableView.setOnCheckedChangeListener { _, _ -> SettingsChangeListener(this, 1).onChanged() }
        // An edit made while there is no model or endpoint is dropped.
        hostField.doAfterTextChanged { text -> viewModel?.endpoint?.run { domain = text.toString() } }
        passwordField.doAfterTextChanged { text -> viewModel?.endpoint?.run { password = text.toString() } }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityEnvironmentBinding =
            ActivityEnvironmentBinding(inflater.inflate(R.layout.activity_environment, null, false) as LinearLayout)
    }
}
