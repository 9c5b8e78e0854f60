/*
 * Shows a company-branded Google sign-in screen and reacts to login outcomes published by a view
 * model shared with the host activity. Observers are attached in onCreate with the fragment as
 * lifecycle owner, onCreateView builds the binding by hand, and onViewCreated fills it from
 * navigation arguments and wires the sign-in button. The result launcher is registered at
 * construction, since AndroidX requires registration before the fragment reaches the created
 * state. A success finishes the activity with RESULT_OK, and errors appear as a short Snackbar.
 */
package com.cynoza.login.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.cynoza.analytics.Analytics.Screen
import com.cynoza.login.viewmodel.LoginViewModel
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.SignInButton
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import androidx.activity.result.contract.ActivityResultContracts
import unnamed.GoogleSignInResultCallback
import unnamed.LoginClickDispatcher
import unnamed.EmptyLoginState
import unnamed.LoginErrorState
import unnamed.LoginGoogleArgs
import unnamed.LoginGoogleBinding
import unnamed.LoginSuccessState
import unnamed.R
import unnamed.hide
import unnamed.logScreenView
import unnamed.logSsoLoginEvent
import unnamed.setCompanyLogo
import unnamed.setTouchEvents
import unnamed.setupFragmentView

class LoginGoogleFragment : Fragment() {

	val navArgsDelegate = navArgs<LoginGoogleArgs>()

	val viewModel by sharedViewModel<LoginViewModel>()
	val signInClient: GoogleSignInClient by inject()
	lateinit var binding: LoginGoogleBinding
	/**
	 * Registered as a field initializer because registerForActivityResult must run before the
	 * fragment is created; results go to GoogleSignInResultCallback.
	 */
	val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), GoogleSignInResultCallback(this))

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		with(viewModel) {
			// Observed with the fragment rather than its view lifecycle, so the observer lives
			// from onCreate to onDestroy and is attached once per instance.
			errorEvent.observe(this@LoginGoogleFragment) {
				when (it) {
					is LoginSuccessState -> {
						activity?.run {
							logSsoLoginEvent(true)
							// RESULT_OK is set before finish so the caller that started this
							// activity for a result sees the login as successful.
							setResult(Activity.RESULT_OK)
							finish()
						}
					}
					is LoginErrorState -> {
						activity?.logSsoLoginEvent(false)
						// A null or empty error falls back to the status code, e.g. error null and
						// code 401 give "Error: HTTP 401".
						val errorMessage = it.error?.takeIf { it.isNotEmpty() } ?: "Error: HTTP ${it.code}"
						// No Snackbar is shown when the view is gone, since this observer can fire
						// outside the view lifecycle.
						view?.let { Snackbar.make(it, errorMessage, Snackbar.LENGTH_SHORT).show() }
					}
					is EmptyLoginState -> {
						// Here this is the view model from with, so empty states are reported only
						// while the shared model is at the Google login step.
						if (this.step == LoginViewModel.Step.GOOGLE_LOGIN) {
							val errorMessage = it.message?.takeIf { it.isNotEmpty() } ?: "Error: HTTP ${it.code}"
							view?.let { Snackbar.make(it, errorMessage, Snackbar.LENGTH_SHORT).show() }
						}
					}
					else -> Unit
				}
			}
			loading.observe(this@LoginGoogleFragment) {
				activity?.setTouchEvents(it!!)
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.fragment_login_google, container, false)
		// Binds the layout's views by hand; a missing view fails as a generated binding would.
		var id = R.id.companyInfoView
		if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
			id = R.id.googleSignInButton
			val googleSignInButton = ViewBindings.findChildViewById<SignInButton>(view, id)
			if (googleSignInButton != null) {
				id = R.id.imageCompanyLogo
				val imageCompanyLogo = ViewBindings.findChildViewById<ImageView>(view, id)
				if (imageCompanyLogo != null) {
					id = R.id.textViewCompanyName
					val textViewCompanyName = ViewBindings.findChildViewById<TextView>(view, id)
					if (textViewCompanyName != null) {
						val root = view as NestedScrollView
						binding = LoginGoogleBinding(root, googleSignInButton, imageCompanyLogo, textViewCompanyName)
						return root
					}
				}
			}
		}
		val resourceName = view.resources.getResourceName(id)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun onResume() {
		super.onResume()
		activity?.logScreenView(Screen.USER_GOOGLE_LOGIN)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setHasOptionsMenu(false)
		setupFragmentView()
		(activity as? AppCompatActivity)?.findViewById<View?>(R.id.toolbar)
			?.hide()
		// binding is lateinit and assigned only in onCreateView, which runs before this method.
		with(binding) {
			(imageCompanyLogo as ImageView).setCompanyLogo(navArgsDelegate.value.logoURL, false)
			textViewCompanyName.text = navArgsDelegate.value.companyName
			(googleSignInButton as SignInButton).setSize(SignInButton.SIZE_WIDE)
			(googleSignInButton as SignInButton).setOnClickListener(LoginClickDispatcher(this@LoginGoogleFragment, 18))
		}
	}
}
