/*
 * Shows the login form and drives two login paths: a password login on the shared LoginViewModel,
 * and a Google sign-in whose result comes back through onActivityResult. Both paths start from
 * attemptLogin, whose flag chooses between them, and the request code 3279 ties the sign-in intent
 * to its result. The view model is resolved lazily against the host activity through
 * ActivityProvider, and the fragment observes its loginState and loadingLiveData. Subscriptions go
 * into the view model's compositeDisposable, and the loading indicator is cleared on errors.
 */
package com.cynoza.login.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cynoza.R
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import unnamed.Analytics
import unnamed.DoneMenuClickListener
import unnamed.Extensions
import unnamed.HideLoadingOnError
import unnamed.LoadingObserver
import unnamed.LoginErrorHandler
import unnamed.LoginState
import unnamed.LoginStateObserver
import unnamed.LoginSuccessHandler
import unnamed.LoginViewModel
import unnamed.RxUtils
import unnamed.bn2
import unnamed.c00
import unnamed.cz
import unnamed.h20
import unnamed.jz

class LoginFragment : Fragment() {

	/**
	 * Set to true on the Google path and to false on the password path, so it records which login
	 * ran last.
	 */
	var loginPending = false

	/**
	 * The lookup also gets the host activity through ActivityProvider, which throws if the
	 * fragment is not attached.
	 */
	val viewModel    by lazy(LoginViewModelProvider(this, null, ActivityProvider(this), null))
	private val signInHelper by lazy(SignInHelperProvider(this, null, null))

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(R.layout.fragment_login, container, false)

	override fun M(savedInstanceState: Bundle?) {
		super.M(savedInstanceState)

		// Both observers use the fragment as lifecycle owner.
		viewModel.loginState.f(this, LoginStateObserver(this))
		viewModel.loadingLiveData.f(this, LoadingObserver(this))
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// the done action is only offered while the login form is visible
		when (requireView().findViewById<View>(R.id.container).visibility) {
			View.VISIBLE -> menu.add(R.string.done)?.apply {
				this.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
				this.setOnMenuItemClickListener(DoneMenuClickListener(this@LoginFragment))
			}
		}
	}

	override fun e0() {
		super.e0()
		activity?.let { Extensions.trackScreen(it, Analytics.Screen.USER_LOGIN) }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		u0(true)
		val passwordLayout = requireView().findViewById<TextInputLayout>(R.id.textInputLayoutPassword)
		// The keyboard done action on the password field starts the password login, not the Google
		// sign-in.
		Extensions.onEditorAction(passwordLayout, intArrayOf(EditorInfo.IME_ACTION_DONE)) { _: TextView ->
			attemptLogin(false)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		// Other request codes and cancelled results are ignored, and super is not called.
		if (requestCode == 3279 && resultCode == Activity.RESULT_OK) {
			// unpack the Google sign-in result carried by the intent
			val result = if (intent == null) {
				// A missing intent yields a result with no account.
				cz(null, Status.o)
			} else {
				val status = intent.getParcelableExtra<Status>("googleSignInStatus")
				val account = intent.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
				// When an account is present, its status extra is not used.
				if (account == null) cz(null, status ?: Status.o) else cz(account, Status.m)
			}
			val resultAccount = result.n
			// A task is built from the account only when the status check passes and the account
			// is non-null, and from the status otherwise.
			val task = if (result.m.k0() && resultAccount != null) {
				Extensions.R(resultAccount)
			} else {
				Extensions.Q(Extensions.T(result.m))
			}
			try {
				// Throws h20 for a failed sign-in, which the catch below handles.
				val account = task.i(h20::class.java) as GoogleSignInAccount?
				loginPending = true
				val model = viewModel
				val token = account?.o
				// A null token ends the flow silently, with loginPending already set to true.
				if (token != null) {
					model.loginWithGoogle(token)
					signInHelper.c()
				}
			} catch (e: h20) {
				// Hides the loading indicator and shows a short error snackbar when the fragment
				// still has a view.
				activity?.let { Extensions.showLoading(it, false) }
				view?.let { rootView ->
					Snackbar.make(
						rootView,
						rootView.resources.getText(R.string.error_login),
						Snackbar.LENGTH_SHORT
					).show()
				}
			}
		}
	}

	fun attemptLogin(useSignInIntent: Boolean) {
		if (useSignInIntent) {
			// build the sign-in intent for the client's implementation mode
			val context = signInHelper.a
			val intent: Intent
			// The value from d(), minus one, indexes c00.a_3, and the mapped value 1, 2 or
			// anything else picks one of three intent variants.
			when (c00.a_3[signInHelper.d() - 1]) {
				1 -> {
					val options = signInHelper.c
					jz.a.a("getFallbackSignInIntent()")
					intent = jz.a(context, options)
					intent.action = "com.google.android.gms.auth.APPAUTH_SIGN_IN"
				}
				2 -> intent = jz.a(context, signInHelper.c)
				else -> {
					val options = signInHelper.c
					jz.a.a("getNoImplementationSignInIntent()")
					intent = jz.a(context, options)
					intent.action = "com.google.android.gms.auth.NO_IMPL"
				}
			}
			// Request code 3279 must match the check in onActivityResult.
			startActivityForResult(intent, 3279)
		} else {
			loginPending = false
			val model = viewModel
			val enteredUsername = username
			val password = requireView()
							.findViewById<TextInputLayout>(R.id.textInputLayoutPassword)
							.editText?.text.toString()
			val saveCredentials = requireView().findViewById<CheckBox>(R.id.switchAutoFill).isChecked
			model.loginType = LoginViewModel.LoginType.LOGIN
			val hasUsername = enteredUsername.isNotEmpty()
			val hasPassword = password.isNotEmpty()
			var valid = true
			// For example, an empty username with password "x" sets EmptyFields(true, false), and
			// no request is sent.
			if (!hasUsername || !hasPassword) {
				model.loginState.i(LoginState.EmptyFields(!hasUsername, !hasPassword))
				valid = false
			}
			if (valid) {
				// Loading is switched on before the request, and HideLoadingOnError switches it
				// off if the request fails.
				model.loadingLiveData.i(true)
				val disposable = bn2.c(
					Extensions.applyDefaultSchedulers(
						model.loginRepository.login(model.company.shortname, enteredUsername, password, saveCredentials)
					).c(HideLoadingOnError(model)),
					LoginErrorHandler(model),
					LoginSuccessHandler(model, enteredUsername, saveCredentials)
				)
				// Keeps the login subscription in the view model's composite instead of in the
				// fragment.
				RxUtils.addTo(disposable, "\$receiver", model.compositeDisposable, "compositeDisposable", disposable)
			}
		}
	}

	/**
	 * Trimmed, unlike the password, which is sent exactly as typed.
	 */
	val username: String
		get() =
			requireView().findViewById<TextInputLayout>(R.id.textInputLayoutUsername)
				.editText?.text.toString().trim()

	companion object {
		const val defaultIndex = 0
	}
}
