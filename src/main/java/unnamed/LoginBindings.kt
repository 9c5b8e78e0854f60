/*
 * View bindings of the login flow's layouts. Each class keeps its layout's root and the views that
 * screens use, and getRoot returns that root. Only the reset password and MFA bindings find their
 * views here, through requireView, which stops at the first missing id. FragmentMfaBinding also
 * differs in that it extends InputFieldViewHolder and hands its views to that constructor.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.gms.common.SignInButton
import com.google.android.material.textfield.TextInputLayout

// View bindings of the login layouts, as the view binding generator makes them: the screens find
// the views themselves and hand them to these constructors.

/** activity_login */
class ActivityLoginBinding(private val rootView: CoordinatorLayout, val toolbar: Toolbar) : ViewBinding {
    /**
     * This returns the view given at construction, because these bindings do no inflation of their
     * own.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}

/** fragment_opening */
class FragmentOpeningBinding(
    private val rootView: ConstraintLayout,
    val btEnvironment: AppCompatButton,
    val btJoinUs: TextView,
    val btLogin: AppCompatButton
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

/** fragment_company_fetcher */
class FragmentCompanyFetcherBinding(
    private val rootView: NestedScrollView,
    val textForgotCredentials: TextView,
    val textInputLayoutShortname: TextInputLayout
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView
}

/** fragment_login_default */
class FragmentLoginDefaultBinding(
    private val rootView: NestedScrollView,
    val btForgotPassword: TextView,
    val container: LinearLayout,
    val containerBiometricToggles: LinearLayout,
    val imageCompanyLogo: ImageView,
    val switchAutoFill: CheckBox,
    val switchBiometric: CheckBox,
    val textInputLayoutPassword: TextInputLayout,
    val textInputLayoutUsername: TextInputLayout,
    val textViewCompanyName: TextView
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView
}

/** fragment_login_options */
class LoginOptionsBinding(
    private val rootView: NestedScrollView,
    val btLoginDefault: LinearLayout,
    val btLoginGoogleSSO: LinearLayout,
    val imageCompanyLogo: ImageView,
    val textViewCompanyName: TextView
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView
}

/** fragment_login_google */
class LoginGoogleBinding(
    private val rootView: NestedScrollView,
    val googleSignInButton: SignInButton,
    val imageCompanyLogo: ImageView,
    val textViewCompanyName: TextView
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView
}

/** fragment_forgot_password */
class FragmentForgotPasswordBinding(
    private val rootView: NestedScrollView,
    val textInputLayoutUsername: TextInputLayout,
    val textSubtitleForgotPassword: TextView
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView
}

/** fragment_forgot_credentials */
class FragmentForgotCredentialsBinding(
    private val rootView: NestedScrollView,
    val textHelperForgotUsername: TextView,
    val textInputLayoutEmail: TextInputLayout
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView
}

/** fragment_reset_password */
class FragmentResetPasswordBinding(
    private val rootView: NestedScrollView,
    val buttonSubmit: Button,
    val textInputLayoutPassword: TextInputLayout,
    val textViewHeader: TextView
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView

    companion object {
        /**
         * Inflates fragment_reset_password and passes the result to bind, which does every view
         * lookup.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentResetPasswordBinding =
            bind(inflater.inflate(R.layout.fragment_reset_password, parent, attachToParent))

        /**
         * The given view is cast to NestedScrollView, so it must be the layout's root. The type of
         * each requireView call is taken from the matching constructor parameter.
         */
        @JvmStatic
        fun bind(view: View): FragmentResetPasswordBinding = FragmentResetPasswordBinding(
            view as NestedScrollView,
            requireView(view, R.id.buttonSubmit),
            requireView(view, R.id.textInputLayoutPassword),
            requireView(view, R.id.textViewHeader)
        )
    }
}

/** fragment_mfa (a data binding layout; see InputFieldViewHolder) */
class FragmentMfaBinding(
    root: View,
    helperView: TextView,
    textInputLayout: TextInputLayout,
    counterView: TextView,
    errorView: TextView,
    startIconView: TextView
) : InputFieldViewHolder(root, helperView, textInputLayout, counterView, errorView, startIconView) {
    /**
     * This is left empty, so executing bindings writes nothing into these views.
     */
    override fun executeBindings() {}

    companion object {
        /**
         * The six views map onto InputFieldViewHolder's parameters by position, so textLearnMore
         * arrives as counterView and textSubtitleMfa as startIconView.
         */
        @JvmStatic
        fun bind(view: View): FragmentMfaBinding = FragmentMfaBinding(
            view,
            requireView(view, R.id.textHelpMfa),
            requireView(view, R.id.textInputLayoutOtpCode),
            requireView(view, R.id.textLearnMore),
            requireView(view, R.id.textSendNewCode),
            requireView(view, R.id.textSubtitleMfa)
        )
    }
}

/**
 * Looks the id up under root through ViewBindings.findChildViewById. When the view is not found,
 * the NullPointerException names the id's full resource name, so the missing view can be
 * identified from the log.
 */
internal fun <T : View> requireView(root: View, id: Int): T = ViewBindings.findChildViewById(root, id)
    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
