/*
 * One click listener whose behaviour is chosen by kind, with owner and target cast to whatever
 * that kind expects. Kind 4 reports a picked date from a DateDialog. Kind 6 performs an up
 * navigation that may open a drawer or start a new task stack. Kind 7 navigates away from the
 * opening screen, and kind 8 generates a reset password and copies it to the clipboard. Every
 * other kind forwards the click and then notifies an ActionDispatcher. A wrong owner or target
 * type for the kind throws ClassCastException when the view is clicked.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import com.cynoza.analytics.Analytics.Event
import com.cynoza.analytics.Analytics.Screen
import com.cynoza.checkin.ui.availabilities.AvailabilitiesItemViewHolder
import com.cynoza.checkin.ui.availabilities.AvailabilitiesListFragment
import com.cynoza.checkin.ui.checkin.CheckInStatusSelectorFragment
import com.cynoza.checkin.ui.general.DateDialog
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.model.Availability
import com.cynoza.data.checkin.model.CheckInStatus
import com.cynoza.login.ui.OpeningFragment
import com.cynoza.login.ui.ResetPasswordFragment
import com.cynoza.login.viewmodel.LoginViewModel
import com.cynoza.network.model.MultiScanningChoice
import com.stripe.stripeterminal.external.models.DeviceType
import java.util.Calendar
import java.util.SortedSet

/**
 * owner and target have no declared type, and each branch of onClick casts them, so a caller must
 * pair each kind with the types its branch expects.
 */
class ClickActionListener2(
    val kind: Int,
    val owner: Any?,
    val target: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
            when (kind) {
        4 -> {
            val dialog = owner as DateDialog
            val binding = target as DialogDateSelectionBinding
            val year = binding.datePicker.year
            val datePicker = binding.datePicker
            val month = datePicker.month
            val dayOfMonth = datePicker.dayOfMonth

            // The switch wins over the picker: when noDateSwitch is checked the callback gets
            // null. Otherwise the Calendar keeps the current time of day and only year, month and
            // day change; month is zero-based on both DatePicker and Calendar, so it passes
            // through unchanged.
            dialog.onDateSelected?.invoke(
                if (dialog.binding.noDateSwitch.isChecked) {
                    null
                } else {
                    Calendar.getInstance().apply {
                        set(Calendar.YEAR, year)
                        set(Calendar.MONTH, month)
                        set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    }
                }
            )
            // The dialog is dismissed even when onDateSelected is null and nothing was reported.
            dialog.dismiss()
        }
        6 -> {
            val navController = owner as NavController
            val configuration = target as NavUpConfiguration
            // The drawer opens only when a DrawerOpenable is configured, f() returns a
            // destination, and that destination matches one of topLevelDestinationIds; any other
            // case tries navigation instead.
            val openableLayout = configuration.openableLayout as DrawerOpenable?
            val currentDestination = navController.f()
            if (openableLayout != null && currentDestination != null &&
                DestinationMatcher.matches(currentDestination, configuration.topLevelDestinationIds as Set<Int>)
            ) {
                openableLayout.open()
            } else {
                // handled becomes true only when a new task stack is started here, or when the
                // result of n() says so; the intent-based paths below apply only when g() returns
                // 1.
                val handled = if (navController.g() == 1) {
                    val activity = navController.b
                    val extras = activity?.intent?.extras
                    // With no deep-link id array in the extras, the code walks up the parents for
                    // one whose startId differs from the node it came from. Example: destination 5
                    // in graph 7 with startId 5 moves on to graph 7's parent; if that parent's
                    // startId is 9, not 7, a stack opening that parent is started.
                    if (extras?.getIntArray("android-support-nav:controller:deepLinkIds") == null) {
                        // Relaunch up to the first parent whose start destination is not the current one
                        val destination = navController.f()!!
                        var destinationId = destination.id
                        var parent = destination.parent
                        var relaunched = false
                        while (parent != null) {
                            if (parent.startId != destinationId) {
                                val args = Bundle()
                                // The launch intent and the defaults merged with any arguments
                                // matched from it are forwarded only when that intent carries a
                                // data URI.
                                if (activity != null && activity.intent != null && activity.intent.data != null) {
                                    args.putParcelable(
                                        "android-support-nav:controller:deepLinkIntent",
                                        activity.intent
                                    )
                                    val currentGraph = navController.c!!
                                    val match = currentGraph.matchDeepLink(NavUpConfiguration(activity.intent))
                                    if (match != null) {
                                        args.putAll(match.destination.withDefaults(match.arguments))
                                    }
                                }
                                val builder = DeepLinkBuilder(navController)
                                // The builder's destination list is cleared, so the new stack
                                // holds only the chosen parent.
                                val destinations = builder.destinations as ArrayList<Any?>
                                destinations.clear()
                                destinations.add(DeepLinkDestination(parent.id, null))
                                if (builder.graph as RouteGraph? != null) {
                                    builder.fillInIntent()
                                }
                                (builder.intent as Intent).putExtra(
                                    "android-support-nav:controller:deepLinkExtras",
                                    args
                                )
                                builder.buildTaskStack().startActivities()
                                // The current activity is finished after the new stack starts, and
                                // the loop stops at the first qualifying parent.
                                activity?.finish()
                                relaunched = true
                                break
                            }
                            destinationId = parent.id
                            parent = parent.parent
                        }
                        // false here means the walk reached a null parent without finding a
                        // differing startId.
                        relaunched
                    } else if (navController.f) {
                        val intent = activity!!.intent
                        val bundle = intent.extras!!
                        // This path unwinds the deep link that launched the activity by popping
                        // the last id and its arguments. Example: ids [10, 20, 30] leave [10, 20],
                        // and 30 is compared with the id of the destination from f(); a single id
                        // empties the list and the click stays unhandled.
                        val deepLinkGraphId = bundle.getIntArray(
                            "android-support-nav:controller:deepLinkIds"
                        )!!
                        val deepLinkIds = deepLinkGraphId.toMutableList()
                        val deepLinkArgs = bundle.getParcelableArrayList<Bundle>(
                            "android-support-nav:controller:deepLinkArgs"
                        )
                        var lastDeepLinkGraphId = deepLinkIds.removeLast()
                        deepLinkArgs?.removeLast()
                        if (deepLinkIds.isEmpty()) {
                            false
                        } else {
                            val node = NavController.d(navController.h(), lastDeepLinkGraphId)
                            if (node is RouteGraph) {
                                // When the popped id names a RouteGraph, the id from
                                // androidx.navigation.a.c for that node is compared instead.
                                lastDeepLinkGraphId = androidx.navigation.a.c(node).id
                            }

                            val current = navController.f()
                            // A relaunch happens only when the compared id equals the id of the
                            // destination f() returns; otherwise handled is false.
                            if (current != null && lastDeepLinkGraphId == current.id) {
                                val newHandler = DeepLinkBuilder(navController)
                                // The new intent carries the original launch intent plus any
                                // extras from the earlier deep link, so both reach the relaunched
                                // stack.
                                val deepLinkExtras = BundleHelper.bundleOf(
                                    "android-support-nav:controller:deepLinkIntent" to intent
                                )
                                val args =
                                    bundle.getBundle("android-support-nav:controller:deepLinkExtras")
                                if (args != null) {
                                    deepLinkExtras.putAll(args)
                                }
                                (newHandler.intent as Intent).putExtra(
                                    "android-support-nav:controller:deepLinkExtras",
                                    deepLinkExtras
                                )
                                // Each remaining id is paired with the argument bundle at the same
                                // index, so the id and argument lists must stay aligned.
                                for ((index, destinationId) in deepLinkIds.withIndex()) {
                                    val arguments = deepLinkArgs?.get(index)
                                    (newHandler.destinations as ArrayList<Any?>).add(
                                        DeepLinkDestination(destinationId, arguments)
                                    )
                                    if (newHandler.graph as RouteGraph? != null) {
                                        newHandler.fillInIntent()
                                    }
                                }
                                newHandler.buildTaskStack().startActivities()
                                activity.finish()
                                true
                            } else {
                                false
                            }
                        }
                    } else {
                        false
                    }
                } else {
                    // When g() is not 1, the result of n() alone decides handled.
                    navController.n()
                }
                // The fallback runs only when nothing above handled the click and a FallbackHolder
                // is set.
                if (!handled) {
                    (configuration.fallbackListener as FallbackHolder?)?.let { callback ->
                        callback.onNavigateUp.invoke()
                    }
                }
            }
        }
        7 -> {
            val fragment = owner as OpeningFragment
            val navController = NavigationHelper.findNavController(fragment)
            val destination = navController.f()
            // The action is issued only while f() reports R.id.openingFragment; with any other id
            // the click does nothing.
            if (destination != null && destination.id == R.id.openingFragment) {
                navController.m(OpeningNavAction(null, null))
            }
        }
        8 -> {
            val fragment = owner as ResetPasswordFragment
            val binding = target as QrScannerBinding
            // The generated password replaces the field's text; if the layout has no EditText the
            // field is left alone, but the rest still runs.
            val password = fragment.viewModel.generatePassword()
            binding.passwordLayout.editText?.let { editText ->
                editText.apply {
                    inputType = (InputType.TYPE_CLASS_TEXT
                            or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                    setText(password)
                }
            }
            // Copy generated password to clipboard
            fragment.context?.let { context ->
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Clipboard copy, alert and logged event all need a non-null context; without one
                // only the field above is updated.
                val clip = ClipData.newPlainText("text", password)
                clipboard.setPrimaryClip(clip)
                AlertBuilder(context).apply {
                    setTitle(R.string.password_reset_password_generated_alert_title)
                    setMessage(R.string.password_reset_password_generated_alert_message)
                    // The OK button's listener gets the same binding with selector 2.
                    setPositiveButton(android.R.string.ok, BindingDialogListener(binding, 2))
                    show()
                }
                // The event is logged only if the fragment is attached to an activity, and its
                // only parameter is the username navigation argument.
                fragment.activity?.logEvent(Event.RANDOM_PASSWORD_GENERATED, Bundle().apply {
                    putString("username", fragment.navArgs.username)
                })
            }
        }
        else -> {
            // Kinds other than 4, 6, 7 and 8 land here: the wrapped listener handles the click
            // first, then dispatch(1) runs, so the dispatcher sees the state that listener left.
            val dispatcher = owner as ActionDispatcher
            (target as View.OnClickListener).onClick(v)
            dispatcher.dispatch(1)
        }
    } }

    private fun newCustomTabs(): CustomTabsLauncher {
        val intent = Intent("android.intent.action.VIEW")
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0)
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(bundle)
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
        intent.putExtras(Bundle())
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
        return CustomTabsLauncher(intent, 27)
    }
}
