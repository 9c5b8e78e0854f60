/*
 * Lets the user enter an email to recover a forgotten username, backed by a LoginViewModel shared
 * with the host activity. onCreate subscribes to the view model's forgotUsernameEvent, which shows
 * a field error, navigates up or shows a snackbar, and to its loading flag, which is mirrored onto
 * the activity. onCreateView inflates the layout and builds the binding by hand, and onViewCreated
 * wires the keyboard Done action to submitEmail, whose outcome returns through
 * forgotUsernameEvent.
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
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import com.cynoza.analytics.Analytics
import com.cynoza.login.viewmodel.LoginViewModel
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.google.android.material.snackbar.Snackbar
import unnamed.LoginClickDispatcher
import unnamed.ForgotUsernameFailureState
import unnamed.ForgotUsernameInvalidEmailState
import unnamed.ForgotUsernameState
import unnamed.ForgotUsernameSuccessState
import unnamed.FragmentForgotCredentialsBinding
import androidx.lifecycle.Observer
import unnamed.KoinScopes
import unnamed.R.layout as LayoutIds
import unnamed.MenuClickListener
import unnamed.ResourceIds
import unnamed.StringResources
import unnamed.R.style as StyleIds
import unnamed.UiUtils
import unnamed.ViewUtils
import unnamed.logScreenView

class ForgotCredentialsFragment : Fragment() {
  /**
   * sharedViewModel scopes the view model to the host activity, so its LiveData outlives this
   * fragment.
   */
  val viewModel: Lazy<LoginViewModel> = sharedViewModel()

  val getViewModel: LoginViewModel
    get() = viewModel.value

  lateinit var binding: FragmentForgotCredentialsBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Clears the previous event before subscribing; the activity-scoped LiveData would otherwise
    // redeliver a stale success on observe and immediately navigate up.
    getViewModel.forgotUsernameEvent.value = null
    getViewModel.forgotUsernameEvent.observe(
      this,
      Observer({ forgotUsernameState: ForgotUsernameState? ->
        when (forgotUsernameState) {
          is ForgotUsernameInvalidEmailState ->
            ViewUtils.showError(
              binding.textInputLayoutEmail,
              getString(StringResources.forgot_username_api_invalid_email_error)
            )
          is ForgotUsernameSuccessState -> {
            UiUtils.findNavController(this).navigateUp()
          }
          is ForgotUsernameFailureState -> {
            // Failures are surfaced only while the view model is on the FORGOT_USERNAME step; a
            // failure arriving during any other step is ignored here.
            if (getViewModel.step == LoginViewModel.Step.FORGOT_USERNAME) {
              val message = forgotUsernameState.message
              // A null or empty server message falls back to error_x formatted with the status,
              // e.g. statusCode 500 gives "HTTP 500".
              val finalMessage =
                if (message.isNullOrEmpty()) {
                  getString(StringResources.error_x, "HTTP ${forgotUsernameState.statusCode}")
                } else {
                  message
                }
              // Nothing is shown when the fragment has no view at that moment.
              view?.let { Snackbar.make(it, finalMessage, Snackbar.LENGTH_LONG).show() }
            }
          }
        }
      })
    )

    // Forwards every loading change to the activity's loading indicator, skipped while the
    // fragment is detached.
    getViewModel.loading.observe(
      this,
      Observer({ isLoading: Boolean? ->
        this.activity?.let { activity -> ViewUtils.setLoading(activity, isLoading!!) }
      })
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(LayoutIds.fragment_forgot_credentials, container, false)
    // id always holds the view currently being looked up, so the exception below names the first
    // missing child: if the helper text exists but the email layout does not, it reports
    // textInputLayoutEmail.
    var id = ResourceIds.textHelperForgotUsername
    val textHelperForgotUsername = ViewBindings.findChildViewById<TextView>(view, id)
    if (textHelperForgotUsername != null) {
      id = ResourceIds.textInputLayoutEmail
      val textInputLayoutEmail = ViewBindings.findChildViewById<TextInputLayout>(view, id)
      if (textInputLayoutEmail != null) {
        val binding =
          FragmentForgotCredentialsBinding(
            view as NestedScrollView,
            textHelperForgotUsername,
            textInputLayoutEmail
          )
        // Kept in the field because the event observer and onViewCreated both read it.
        this.binding = binding

        return binding.root
      }
    }
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onResume() {
    super.onResume()

    // Logs the screen view on every resume, so returning to this screen counts again.
    this.activity?.let { activity -> activity.logScreenView(Analytics.Screen.FORGOT_CREDENTIALS) }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Without this, onCreateOptionsMenu is not called for this fragment.
    setHasOptionsMenu(true)

    KoinScopes.configureFragment(this)

    ViewUtils.setOnImeActions(binding.textInputLayoutEmail, intArrayOf(EditorInfo.IME_ACTION_DONE)) { submitEmail() }
    // The fine-print text is styled with the support call-to-action inserted; with no context the
    // text is set to null.
    binding.textHelperForgotUsername.setText(
      this.context?.let { context ->
        UiUtils.buildStyledText(
          context,
          StringResources.forgot_username_email_field_fineprint_template,
          StyleIds.HelperText_Link,
          getString(StringResources.contact_support_cta)
        )
      },
      TextView.BufferType.SPANNABLE
    )
    binding.textHelperForgotUsername.setOnClickListener(LoginClickDispatcher(this, 14))
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)

    // SHOW_AS_ACTION_ALWAYS keeps the Done item visible in the app bar instead of the overflow
    // menu.
    menu.add(StringResources.done)?.let { menuItem ->
      menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
      menuItem.setOnMenuItemClickListener(MenuClickListener(this, 2))
    }
  }

  fun submitEmail() {
    // Sends the field's current text; the result comes back asynchronously through
    // forgotUsernameEvent.
    getViewModel.submitForgotCredentials(binding.textInputLayoutEmail.editText?.text.toString())
  }
}
