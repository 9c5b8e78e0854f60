/*
 * Provides one click listener that serves many screens: the kind number given at construction
 * picks the branch, and each branch casts target to the type that branch needs. If target and kind
 * do not match, the cast throws ClassCastException at click time. Several branches only log an
 * analytics event and then navigate, so the caller must pair each kind with its matching target.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.ui.CheckInActivity
import com.cynoza.checkin.ui.availabilities.AvailabilitiesItemViewHolder
import com.cynoza.checkin.ui.checkin.CheckInActionViewHolder
import com.cynoza.checkin.ui.checkin.CheckInFragment
import com.cynoza.checkin.ui.checkin.CheckInStatusSelectorFragment
import com.cynoza.checkin.ui.conflicts.ConflictsViewHolder
import com.cynoza.checkin.ui.general.DateDialog
import com.cynoza.checkin.ui.search.BookingSearchFragment
import com.cynoza.login.ui.ForgotPasswordFragment
import com.cynoza.login.ui.LoginActivity
import com.cynoza.login.ui.LoginDefaultFragment
import com.cynoza.settings.ui.EnvironmentSelectionActivity
import com.cynoza.webview.ui.WebContainerActivity
import com.cynoza.webview.ui.WebContainerTabFragment
import com.stripe.cots.activity.ContactlessPaymentFragment
import java.util.SortedSet

class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
        5 -> {
            (target as CheckInActivity).onBackPressed()
        }
        9 -> {
            val field = target as ClearableSearchField
            // When the input is null, the tap does nothing and onCleared is not called. Otherwise
            // the text is emptied before onCleared runs.
            field.input?.let { input ->
                input.text?.clear()
                field.onCleared()
            }
        }
        11 -> {
            (target as DateDialog).dismiss()
        }
        12 -> (target as Refreshable).refresh()
        13 -> {
            (target as EnvironmentSelectionActivity).onBackPressed()
        }

        15 -> {
            val fragment = target as ForgotPasswordFragment
            // If the fragment is detached, activity is null and no event is logged, but the
            // navigation below still runs.
            fragment.activity?.logEvent(Analytics.Event.FORGOT_USERNAME_TAPPED, null)
            val navController = b40.t(fragment)
            val destination = navController.currentDestination
            // Navigating only from this destination keeps a second quick tap, made after
            // navigation has already left the screen, from firing the action again.
            if (destination != null && destination.id == ResourceIds.forgotPasswordFragment) {
                navController.navigate(ResourceIds.actionForgotPasswordToForgotCredentials, null)
            }
        }
        16 -> {
            (target as LoginActivity).onBackPressed()
        }
        17 -> {
            val fragment = target as LoginDefaultFragment
            fragment.activity?.logEvent(Analytics.Event.FORGOT_PASSWORD_TAPPED, null)
            val navController = b40.t(fragment)
            val destination = navController.currentDestination
            if (destination != null && destination.id == ResourceIds.loginDefaultFragment) {
                // Carries the company short name and the typed username into the forgot-password
                // screen.
                val direction = ForgotPasswordAction(
                    fragment.args.companyShortname,
                    fragment.username,
                )

                navController.navigate(direction)
            }
        }
        19 -> {
            val fragment = target as Dismissible

            fragment.dismiss()
        }
        20 -> {
            val view = target as PasswordField
            // Each tap flips the field between masked and plain text. A null text view makes the
            // tap a no-op.
            view.textView?.let { textView ->
                val selection = textView.selectionEnd
                val transformation = textView.transformationMethod

                // A null method shows the raw text, and PasswordTransformationMethod masks it. For
                // example, a masked field becomes plain text, and a plain one becomes masked.
                textView.transformationMethod = if (transformation is
                    PasswordTransformationMethod) {
                    null
                } else {
                    PasswordTransformationMethod.getInstance()
                }

                // The cursor end is read before the switch and put back after it. selectionEnd is
                // -1 when there is no selection, so that case is skipped.
                if (selection >= 0) {
                    textView.setSelection(selection)
                }

                view.onToggled()
            }
        }
        22 -> {
            (target as WebContainerTabFragment).navigateBack()
        }
        else -> {
        // Every kind not matched above lands here, including 0, and the clicked view is passed
        // along.
        ContactlessPaymentFragment.i((target as ContactlessPaymentFragment), view)
        }
        }
    }
}
