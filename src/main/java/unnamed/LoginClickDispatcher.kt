/*
 * Turns taps on the login screens into their actions, with the constructor's kind choosing the
 * action and target being the fragment that the action works on. Kind 5 opens the MFA help page
 * and kind 14 opens the support page, both in a browser tab. Kind 10 logs the forgotten-shortname
 * tap and moves to the forgot-credentials screen. Kind 18 starts Google sign-in.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import com.cynoza.analytics.Analytics
import com.cynoza.login.ui.CompanyFetcherFragment
import com.cynoza.login.ui.ForgotCredentialsFragment
import com.cynoza.login.ui.LoginGoogleFragment
import com.cynoza.login.ui.MFAFragment
import com.cynoza.login.viewmodel.LoginViewModel

/**
 * The login screens' kinds of the merged click listeners: 10, 14 and 18 of ClickDispatcher, 5 of
 * ClickActionListener2 (moved here, with their numbers, so that the login screens build
 * before the other screens those classes serve).
 */
class LoginClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * The clicked view is ignored. Target must be the fragment that the kind's branch casts to, or
     * the cast throws. Any other kind does nothing.
     */
    override fun onClick(view: View?) {
        when (kind) {
        5 -> {
            val fragment = target as MFAFragment
            val tabs = CustomTabsIntent.Builder().build()
            tabs.launchUrl(fragment.requireContext(), Uri.parse((fragment.viewModel as LoginViewModel).mfaHelpUrl))
        }
        10 -> {
            val fragment = target as CompanyFetcherFragment
            fragment.activity?.logEvent(Analytics.Event.FORGOT_SHORTNAME_TAPPED, null)
            val navController = NavHostFragment.findNavController(fragment)
            val destination = navController.currentDestination
            // Navigates only while the company fetcher is the current destination, so a tap that
            // comes after navigation has already left that screen is ignored.
            if (destination != null && destination.id == ResourceIds.companyFetcherFragment) {
                navController.navigate(
                    ActionOnlyNavDirections(ResourceIds.actionCompanyFetcherToForgotCredentials)
                )
            }
        }
        14 -> {
            val fragment = target as ForgotCredentialsFragment
            // Builds a Custom Tabs VIEW intent from raw extras. When no session extra is present,
            // it is added with a null binder, which marks the intent as a custom tab without a
            // session.
            val intent = Intent("android.intent.action.VIEW")
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", CustomTabsIntent.NO_TITLE)
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                val bundle = Bundle()
                bundle.putBinder("android.support.customtabs.extra.SESSION", null)
                intent.putExtras(bundle)
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
            intent.putExtras(Bundle())
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", CustomTabsIntent.SHARE_STATE_DEFAULT)
            val activity = fragment.getActivity()
            // With no attached activity, nothing is logged or opened.
            if (activity != null) {
                activity.logEvent(Analytics.Event.CONTACT_SUPPORT_CLICKED, null)
                activity.logScreenView(Analytics.Screen.CONTACT_SUPPORT)
                val environmentManager = fragment.getViewModel.environmentManager
                ContextCompat.startActivity(activity, intent.setData(Uri.parse(environmentManager.getCurrentEnvironment().getContactSupportURL())), null)
            }
        }
        18 -> {
            val fragment = (target as LoginGoogleFragment)
            val signInIntent = fragment.signInClient.signInIntent
            val activityResultLauncher = fragment.signInLauncher
            // The sign-in result goes to whatever callback the fragment registered with
            // signInLauncher.
            activityResultLauncher.launch(signInIntent)
        }
        }
    }
}
