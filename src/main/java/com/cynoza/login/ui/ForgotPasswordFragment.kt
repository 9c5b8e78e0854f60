/*
 * A forgot-password screen that shares a LoginViewModel with its activity and sends it the typed
 * username along with the shortname from the navigation arguments. The view model answers through
 * navigationEvents. Success pops back up the navigation stack, and failure shows a Snackbar, but
 * only while the view model's step is FORGOT_PASSWORD. The loading LiveData drives an
 * activity-wide loading indicator. The layout is bound by hand in onCreateView, which must assign
 * binding before onViewCreated or submitForgotPassword read it.
 */
package com.cynoza.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.cynoza.analytics.Analytics
import com.cynoza.login.viewmodel.LoginViewModel
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.logScreenView
import unnamed.ForgotPasswordFailureState
import unnamed.ForgotPasswordFragmentArgs
import unnamed.ForgotPasswordSuccessState
import unnamed.FragmentForgotPasswordBinding
import unnamed.KoinScopes
import unnamed.R.layout as LayoutIds
import com.google.android.material.snackbar.Snackbar
import unnamed.ResourceIds
import unnamed.StringResources
import unnamed.R.style as StyleIds
import unnamed.UiUtils
import unnamed.ViewUtils

class ForgotPasswordFragment : Fragment() {

    private val viewModel: LoginViewModel by sharedViewModel()
    private val navArgs: ForgotPasswordFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clearing the shared LiveData before observing keeps an event left over from an earlier
        // screen from being delivered to this new observer.
        viewModel.navigationEvents.value = null
        viewModel.navigationEvents.observe(this, { forgotPasswordState ->
            when (forgotPasswordState) {
                is ForgotPasswordSuccessState -> UiUtils.navController(this).navigateUp()
                is ForgotPasswordFailureState -> if (viewModel.step == LoginViewModel.Step.FORGOT_PASSWORD) {
                    // A non-empty server message wins; otherwise a statusCode of 500 turns into
                    // the error_x string formatted with "HTTP 500".
                    val errorMessage = if (!forgotPasswordState.message.isNullOrEmpty()) {
                        forgotPasswordState.message
                    } else {
                        getString(StringResources.error_x, "HTTP ${forgotPasswordState.statusCode}")
                    }
                    // With no view attached, the failure is dropped and no Snackbar appears.
                    view?.let { v -> Snackbar.make(v, errorMessage, Snackbar.LENGTH_LONG).show() }
                }
            }
        })

        // The loading indicator is toggled only while an activity is attached.
        viewModel.loading.observe(this, { loading ->
            activity?.let { activity -> ViewUtils.showLoading(activity, loading) }
        })
    }

    /**
     * This is only called because onViewCreated sets setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Returning true from the listener marks the click as consumed.
        menu.add(StringResources.done)?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                submitForgotPassword()
                true
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.fragment_forgot_password, container, false)
        // id always holds the last ID looked up, so the exception names the first required view
        // that is missing.
        var id = ResourceIds.textInputLayoutUsername
        val textInputLayoutUsername = ViewBindings.findChildViewById<TextInputLayout>(view, id)
        if (textInputLayoutUsername != null) {
            id = ResourceIds.textSubtitleForgotPassword
            val textSubtitleForgotPassword = ViewBindings.findChildViewById<TextView>(view, id)
            if (textSubtitleForgotPassword != null) {
                // The layout root must be a NestedScrollView, or this cast throws
                // ClassCastException.
                binding = FragmentForgotPasswordBinding(
                        view as NestedScrollView,
                        textInputLayoutUsername,
                        textSubtitleForgotPassword
                )

                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()

        // The screen view is logged on every resume, including a return from the background.
        activity?.let { activity -> activity.logScreenView(Analytics.Screen.FORGOT_PASSWORD) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        KoinScopes.injectFeature(this)

        binding.textInputLayoutUsername.apply {
            // The keyboard's Done action submits the same way the menu item does.
            ViewUtils.setOnEditorActions(
                    this,
                    intArrayOf(EditorInfo.IME_ACTION_DONE)
            ) { submitForgotPassword() }
        }

        binding.textInputLayoutUsername.editText?.apply {
            // Prefills the field with the username passed in the navigation arguments.
            setText(navArgs.username)
        }

        binding.textSubtitleForgotPassword.apply {
            // With no context the text is set to null. The SPANNABLE buffer keeps the styling from
            // buildCtaText.
            setText(
                    this@ForgotPasswordFragment.context?.let { context ->
                        UiUtils.buildCtaText(
                                context,
                                StringResources.forgot_password_subheader_text_template,
                                StringResources.forgot_username_cta,
                                StyleIds.DefaultText_Subtitle_CTA
                        )
                    },
                    TextView.BufferType.SPANNABLE
            )
            // Tapping the subtitle goes back instead of submitting.
            setOnClickListener { UiUtils.navController(this@ForgotPasswordFragment).navigateUp() }
        }
    }

    fun submitForgotPassword() {
        // The username is read from the field at the moment of the call, not cached.
        viewModel.submitForgotPassword(navArgs.shortname, binding.textInputLayoutUsername.editText?.text.toString())
    }

    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentForgotPasswordBinding
}
