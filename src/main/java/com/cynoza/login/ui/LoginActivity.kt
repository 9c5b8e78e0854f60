/*
 * Hosts the login navigation graph and sends incoming app links into it. A link from the launching
 * intent or from a later intent is parsed. Excluded links open in an outside viewer, and links
 * naming a company are held in pendingApplink while the view model loads that company. When
 * errorEvent reports the company loaded and the opening screen is showing, the held link is
 * consumed to navigate or to finish web sign-in. Error or empty states drop the link, and
 * LoginSuccessState ends the activity with RESULT_OK.
 */
package com.cynoza.login.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.viewbinding.ViewBindings
import com.cynoza.data.applinks.ApplicationLink
import com.cynoza.data.consumable.ConsumableApplink
import com.cynoza.extensions.applyWindowInsets
import com.cynoza.login.viewmodel.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActionOpeningToCompanyFetcherArgs
import unnamed.ActivityLoginBinding
import unnamed.ChangePasswordAction
import unnamed.CompanyErrorState
import unnamed.CompanyLoadedState
import unnamed.EmptyLoginState
import unnamed.ForgotPasswordSuccessState
import unnamed.ForgotUsernameSuccessState
import unnamed.LoginSuccessState
import unnamed.R.layout as LayoutIds
import com.google.android.material.snackbar.Snackbar
import unnamed.ResourceIds
import unnamed.StringResources
import unnamed.ViewUtils
import unnamed.showProgressOverlay

class LoginActivity : AppCompatActivity() {

  private val viewModel: LoginViewModel by viewModel()

  /**
   * Carries a link from the loadCompany call to the CompanyLoadedState that answers it; null means
   * no link is waiting, and a newer link replaces an older one.
   */
  private var pendingApplink: ConsumableApplink? = null

  /**
   * Links that fromURI cannot parse are ignored. A web sign-in link finishes at once only if the
   * view model already holds a company; otherwise it takes the company-loading path like any other
   * link.
   */
  private fun handleUri(uri: Uri) {
    val link = ApplicationLink.fromURI(uri) ?: return
    when {
      link is ApplicationLink.Excluded -> startActivity(Intent(Intent.ACTION_VIEW, link.uri))
      // Opened cold, the web sign-in link loads its company first, as the other links do.
      link is ApplicationLink.WebAuthenticationSuccess && viewModel.company != null -> viewModel.onWebAuthSuccess(link.token)
      else -> {
        // A link whose shortname is null or empty does nothing: no link is held, no overlay is
        // shown and nothing is loaded.
        link.shortname?.takeIf { it.isNotEmpty() }?.let { companyShortname ->
          pendingApplink = ConsumableApplink(link)
          showProgressOverlay(true)
          viewModel.loadCompany(companyShortname)
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    enableEdgeToEdge()
    super.onCreate(savedInstanceState)
    // The binding is built by hand, and a layout without the toolbar id throws before
    // setContentView.
    val view = layoutInflater.inflate(LayoutIds.activity_login, null, false)
    val toolbarId = ResourceIds.toolbar
    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, toolbarId)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(toolbarId))
    // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
    val layout = view as CoordinatorLayout
    val binding = ActivityLoginBinding(layout, toolbar)
    setContentView(layout)
    setSupportActionBar(toolbar)
    val navController = findNavController(ResourceIds.fragment)
    val appBarConfiguration = AppBarConfiguration(navController.graph)
    toolbar.setupWithNavController(navController, appBarConfiguration)
    // Replaces the navigate-up handler installed by setupWithNavController.
    toolbar.setNavigationOnClickListener { finish() }
    binding.applyWindowInsets(toolbar)

    viewModel.errorEvent.observe(this) { event ->
      when (event) {
        is CompanyLoadedState -> {
          // The nav controller is looked up again when the event arrives rather than reused from
          // creation.
          val navControllerFixed = findNavController(ResourceIds.fragment)
          val currentDestination = navControllerFixed.currentDestination
          showProgressOverlay(false)
          // The link is used only while the opening screen is current, but it is cleared either
          // way, so a company that loads on any other screen discards the link unused.
          if (currentDestination?.id == ResourceIds.openingFragment) {
            pendingApplink?.let { applink ->
              applink.consume {
                // Only company login, change password and web sign-in links act here; any other
                // kind is consumed with no effect.
                when (val pendingLink = applink.link) {
                  is ApplicationLink.CompanyLogin -> {
                    val action = ActionOpeningToCompanyFetcherArgs(pendingLink.shortname, pendingLink.username)
                    navControllerFixed.navigate(action)
                  }
                  is ApplicationLink.ChangePassword -> {
                    val action = ChangePasswordAction(
                      pendingLink.shortname, pendingLink.username, pendingLink.token)
                    navControllerFixed.navigate(action)
                  }
                  is ApplicationLink.WebAuthenticationSuccess -> viewModel.onWebAuthSuccess(pendingLink.token)
                  else -> {}
                }
              }
            }
            pendingApplink = null
          }
        }
        is CompanyErrorState, is EmptyLoginState -> {
          // Hiding the overlay and dropping the link keeps a later successful load from acting on
          // a link whose load failed.
          showProgressOverlay(false)
          pendingApplink = null
        }
        // The opening screen, where a link opened cold signs in, has no observer of its own.
        is LoginSuccessState -> {
          setResult(RESULT_OK)
          finish()
        }
        else -> {}
      }
    }

    viewModel.forgotUsernameEvent.observe(this) { event ->
      when (event) {
        is ForgotUsernameSuccessState -> {
          val rootView = ViewUtils.getContentView(this)
          Snackbar.make(rootView, rootView.resources.getText(StringResources.forgot_password_success_notification_text), Snackbar.LENGTH_LONG).show()
        }
        else -> {}
      }
    }

    viewModel.navigationEvents.observe(this) { event ->
      when (event) {
        is ForgotPasswordSuccessState -> {
          val rootView = ViewUtils.getContentView(this)
          Snackbar.make(rootView, rootView.resources.getText(StringResources.forgot_password_success_notification_text), Snackbar.LENGTH_LONG).show()
        }
        else -> {}
      }
    }

    // Restore the last used company shortname and clear the previous state.
    val loginViewModel = viewModel
    // With no last shortname stored, the field becomes an empty string. Setting errorEvent to null
    // after the observers are attached delivers null, which falls to the else branch, so a state
    // still held in the view model is not acted on again.
    loginViewModel.shortname = loginViewModel.loginRepository.getLastCompanyShortnameUsed() ?: ""
    loginViewModel.errorEvent.value = null
    // The activity keeps its launching intent across recreation, so this link is handled only on
    // first creation.
    if (savedInstanceState == null && intent?.data != null) {
      intent.data?.let(::handleUri)
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // A link sent to a running instance is handled every time, with no first-creation check.
    intent.data?.let(::handleUri)
  }

  companion object {

    @JvmField
    val DEFAULT_TAG = 0
  }
}
