/*
 * Click, menu and result handlers for the login screens; most choose their action by an integer
 * kind fixed at construction and reach state through the fragment they hold. Navigation from the
 * sign-in choice happens only while the controller still shows that screen, and the fragment's
 * argument bundle is passed on unchanged. The Google result callback turns a signed-in account
 * into a token login on the view model, or a failure into an error event.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.navigation.fragment.NavHostFragment
import com.cynoza.login.ui.CompanyFetcherFragment
import com.cynoza.login.ui.ForgotCredentialsFragment
import com.cynoza.login.ui.LoginGoogleFragment
import com.cynoza.login.ui.LoginOptionsFragment
import com.cynoza.login.ui.MFAFragment
import com.cynoza.login.ui.OpeningFragment
import com.cynoza.navigation.AppRouter
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException

/** The opening screen's links: 0 asks for a demo in the browser, 1 opens the server choice. */
class OpeningClickListener(val fragment: OpeningFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val environment = fragment.viewModel.environmentManager.getCurrentEnvironment()
        // Kind 0 opens the join-us URL with ACTION_VIEW; any other kind opens the settings screen
        // at its environment section.
        when (kind) {
            0 -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(environment.getJoinUsURL())))
            else -> fragment.startActivity(fragment.appRouter.createSettingsIntent(AppRouter.SettingsScreen.ENVIRONMENT))
        }
    }
}

/** The sign-in choice: 0 the password form, 1 Google; both take the company on. */
class LoginOptionsClickListener(val fragment: LoginOptionsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val navController = NavHostFragment.findNavController(fragment)
        // A null destination fails the check too, and a fast second tap finds the next screen
        // current and stops here.
        if (navController.currentDestination?.id != ResourceIds.loginOptionsFragment) return
        // Kind 0 leads to the password form and any other kind to Google; the next screen reads
        // the same argument keys.
        navController.navigate(
            if (kind == 0) ResourceIds.actionLoginOptionsToLoginDefault else ResourceIds.actionLoginOptionsToLoginGoogle,
            fragment.arguments
        )
    }
}

/** The toolbar's Next and Done items: 1 looks the company up, 2 sends the forgot-username form. */
class MenuClickListener(val fragment: Any, val kind: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            1 -> (fragment as CompanyFetcherFragment).run { viewModel.loadCompany(enteredShortname) }
            2 -> (fragment as ForgotCredentialsFragment).submitEmail()
        }
        // True is returned for every kind, so the item counts as handled even when no branch ran.
        return true
    }
}

/** The Google sign-in result: its ID token signs in to the company (token login). */
class GoogleSignInResultCallback(val fragment: LoginGoogleFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            // A null account or ID token ends silently: no login starts and no error is posted.
            account?.idToken?.let { fragment.viewModel.loginWithSSO(it) }
        } catch (e: ApiException) {
            // The message and status code become the error that the screen observes.
            fragment.viewModel.errorEvent.value = LoginErrorState(e.message, e.statusCode)
        }
    }
}

/** The MFA screen's troubleshooting hints. */
class MfaOptionsDialog(context: Context, val fragment: MFAFragment) : AlertDialog(context) {
    init {
        setTitle(context.getString(StringResources.mfa_code_troubleshoot_cta))
        setMessage(listOf(
            StringResources.mfa_code_troubleshoot_details_line_1, StringResources.mfa_code_troubleshoot_details_line_2,
            StringResources.mfa_code_troubleshoot_details_line_3, StringResources.mfa_code_troubleshoot_details_line_4
        ).joinToString("\n") { context.getString(it) })
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> }
    }
}
