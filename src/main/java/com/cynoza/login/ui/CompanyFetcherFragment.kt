/*
 * Collects a company shortname, passes it to the activity-shared LoginViewModel and reacts to the
 * states that the view model emits. onCreate subscribes to errorEvent and loading once per
 * fragment instance. A found company leads to a custom browser tab, the SSO-only screen, the SSO
 * options screen or the default login, chosen in that order. Failures show a field error or a
 * snackbar, and a successful login finishes the host activity with RESULT_OK. onCreateView binds
 * the layout by hand and must run before anything reads binding or enteredShortname, and
 * onViewCreated wires the keyboard action, the restored text and the forgot-credentials link.
 */
package com.cynoza.login.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.cynoza.analytics.Analytics
import com.cynoza.login.viewmodel.LoginViewModel
import com.google.android.material.textfield.TextInputLayout
import java.net.HttpURLConnection
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.ActionCompanyFetcherToLoginDefault
import unnamed.ActionCompanyFetcherToSsoLogin
import com.google.android.material.snackbar.Snackbar
import unnamed.LoginClickDispatcher
import unnamed.CompanyFetcherFragmentArgs
import unnamed.CompanyFetcherLoginOptions
import unnamed.CompanyLoadedState
import unnamed.EmptyLoginState
import unnamed.FragmentCompanyFetcherBinding
import unnamed.R.layout as LayoutIds
import unnamed.LoginSuccessState
import unnamed.MenuClickListener
import unnamed.ResourceIds
import unnamed.ShortnameEmptyState
import unnamed.StringResources
import unnamed.R.style as StyleIds
import unnamed.ViewUtils
import unnamed.formatLink
import unnamed.logLoginEvent
import unnamed.logScreenView
import unnamed.logShortnameEvent
import unnamed.setUpFragmentView

class CompanyFetcherFragment : Fragment() {

    /**
     * Navigation arguments supply an optional prefilled shortname and the username that is
     * forwarded to the default login screen.
     */
    private val args: CompanyFetcherFragmentArgs by navArgs()

    /**
     * Scoped to the activity, so states from other login steps also reach this fragment's
     * observers.
     */
    val viewModel: LoginViewModel by sharedViewModel()

    /**
     * Normalised form of the typed text, lowercased with the default locale and trimmed, so " Acme
     * " becomes "acme"; it is used both for loading and for analytics.
     */
    val enteredShortname: String
        get() = binding.textInputLayoutShortname.editText
            ?.text.toString()
            .lowercase(Locale.getDefault()).trim()

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentCompanyFetcherBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.run {
            // Observed with the fragment itself as lifecycle owner, so the subscription lasts
            // across view recreation until the fragment is destroyed.
            errorEvent.observe(this@CompanyFetcherFragment) { state ->
                when (state) {
                    is CompanyLoadedState -> {
                        // Log the analytics event.
                        activity?.logShortnameEvent(enteredShortname, true)
                        // Did we find a company?
                        state.response.company?.let { company ->
                            @Suppress("NAME_SHADOWING") val context = context ?: return@let
                            // Get this nav controller.
                            val navController = findNavController()
                            // Make sure we are currently on the correct fragment in the nav graph.
                            if (navController.currentDestination?.id != ResourceIds.companyFetcherFragment) {
                                // If navigation has already left this destination, navigating with
                                // this screen's actions would fail, so the result is ignored.
                                return@let
                            }

                            when {
                                // Branch order matters: the browser flag wins even for SSO
                                // companies, and SSO-only must be tested before plain SSO.
                                state.useBrowser -> {
                                    // Open the login page in a custom tab.
                                    val intent = Intent("android.intent.action.VIEW")
                                    // The custom-tab intent is assembled by hand, hiding the tab
                                    // title and allowing instant apps.
                                    intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", CustomTabsIntent.NO_TITLE)
                                    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                        val sessionExtras = Bundle()
                                        // A null session binder marks the intent as a custom tab
                                        // request that has no attached session.
                                        sessionExtras.putBinder("android.support.customtabs.extra.SESSION", null)
                                        intent.putExtras(sessionExtras)
                                    }
                                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                                    intent.putExtras(Bundle())
                                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", CustomTabsIntent.SHARE_STATE_DEFAULT)
                                    // The URL comes from the environment manager for the view
                                    // model's shortname, which is not necessarily the text
                                    // currently typed.
                                    intent.data = Uri.parse(viewModel.environmentManager.getLoginUrl(shortname))
                                    // Started through the context with no result callback, so
                                    // control does not come back to this observer.
                                    ContextCompat.startActivity(context, intent, null)
                                }
                                state.isSso && state.isSsoOnly -> navController.navigate(
                                    ActionCompanyFetcherToSsoLogin(
                                        company.shortname, company.name, company.imageURL
                                    )
                                )
                                // Plain SSO goes to a screen of login options; any other company
                                // falls through to the default login, which also receives the
                                // username from the arguments.
                                state.isSso -> navController.navigate(
                                    CompanyFetcherLoginOptions(
                                        company.shortname, company.name, company.imageURL
                                    )
                                )
                                else -> navController.navigate(
                                    ActionCompanyFetcherToLoginDefault(
                                        company.shortname, args.username, company.name, company.imageURL
                                    )
                                )
                            }
                        }
                    }
                    // User entered an empty string.
                    is ShortnameEmptyState -> {
                        // Shows the message on the input layout itself rather than in a snackbar.
                        ViewUtils.setError(binding.textInputLayoutShortname, getString(StringResources.error_cant_be_empty))
                    }
                    // Request failed, we did not find a company.
                    is EmptyLoginState -> {
                        // Make sure we are in the correct step, since the login ViewModel is activity-scoped.
                        if (step != LoginViewModel.Step.COMPANY_FETCH) return@observe

                        // Log the analytics event.
                        activity?.logShortnameEvent(enteredShortname, false)
                        // Show the empty message from the response, or a general error message.
                        val message = when {
                            // Message precedence: a 404 gives the not-found text, an empty message
                            // turns code 500 into error_x with "HTTP 500", and otherwise the
                            // server's own message is used.
                            state.code == HttpURLConnection.HTTP_NOT_FOUND -> getString(StringResources.company_api_not_found_error)
                            state.message.isNullOrEmpty() -> getString(StringResources.error_x, "HTTP ${state.code}")
                            else -> state.message!!
                        }
                        // Skipped when the view no longer exists.
                        view?.let { s -> Snackbar.make(s, message, Snackbar.LENGTH_LONG).show() }
                    }
                    // Request succeeded, user logged in.
                    is LoginSuccessState -> {
                        // Logs the login for the repository's username, then reports success to
                        // the caller and closes the activity.
                        activity?.run {
                            // Log the analytics event.
                            logLoginEvent(viewModel.userRepository.username, true, false)
                            // Return the result to the calling activity and finish this one.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            }

            // Toggles the activity-level loading indicator for every loading change.
            loading.observe(this@CompanyFetcherFragment) { isLoading -> activity?.let { ViewUtils.showLoading(it, isLoading) } }
        }
    }


    //**********************************************************************************************
    // region Lifecycle, etc.
    //**********************************************************************************************

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Adds an always-visible "next" action whose clicks go to MenuClickListener with this
        // fragment and the code 1.
        menu.add(StringResources.next)?.run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(MenuClickListener(this@CompanyFetcherFragment, 1))

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The views are checked in a fixed order, and missingId always holds the id currently
        // being checked, so a failure names the first absent view.
        val view = inflater.inflate(LayoutIds.fragment_company_fetcher, container, false)
        // Bind the required child views, remembering the id of the one that may be missing.
        var missingId = ResourceIds.image_logo
        // The logo and viewShortname are only checked for presence; the binding keeps the root,
        // the forgot-credentials text and the input layout.
        if (ViewBindings.findChildViewById<ImageView>(view, missingId) != null) {
            missingId = ResourceIds.textForgotCredentials
            val textForgotCredentials = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (textForgotCredentials != null) {
                missingId = ResourceIds.textInputLayoutShortname
                val textInputLayoutShortname = ViewBindings.findChildViewById<TextInputLayout>(view, missingId)
                if (textInputLayoutShortname != null) {
                    missingId = ResourceIds.viewShortname
                    if (ViewBindings.findChildViewById<LinearLayout>(view, missingId) != null) {
                        // The cast assumes that the layout's root is a NestedScrollView.
                        val root = view as NestedScrollView
                        binding = FragmentCompanyFetcherBinding(root, textForgotCredentials, textInputLayoutShortname)
                        return root
                    }
                }
            }
        }
        // If textForgotCredentials is absent, for example, the exception names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, so returning from another screen or the browser records a new
        // view.
        activity?.logScreenView(Analytics.Screen.COMPANY_LOGIN)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needed so that onCreateOptionsMenu is called; this API is deprecated, hence the
        // suppression.
        setHasOptionsMenu(true)
        setUpFragmentView()

        // Pin the toolbar in place.
        (activity as? AppCompatActivity)?.findViewById<View>(ResourceIds.toolbar)?.run { ViewUtils.removeScrollFlags(this) }

        binding.run {
            // Allow 'DONE' IME action to attempt company load.
            ViewUtils.setOnEditorActions(textInputLayoutShortname, intArrayOf(EditorInfo.IME_ACTION_DONE)) {
                // The DONE key starts the company load with the normalised text, and the result
                // comes back through errorEvent.
                viewModel.loadCompany(enteredShortname)
            }

            // Restore entered text if available.
            textInputLayoutShortname.editText?.setText(args.shortname ?: viewModel.shortname)

            with(textForgotCredentials) {
                // The fineprint template is filled with the call-to-action text styled as a link
                // and set as spannable text.
                setText(this@CompanyFetcherFragment.context?.formatLink(StringResources.company_login_forgot_credentials_fineprint_template, StringResources.forgot_credentials_cta, StyleIds.HelperText_Link), TextView.BufferType.SPANNABLE)
                // The whole text view is clickable and dispatches through LoginClickDispatcher
                // with the code 10.
                setOnClickListener(LoginClickDispatcher(this@CompanyFetcherFragment, 10))
            }
        }
    }

    // endregion Lifecycle, etc.


}
