/*
 * Shows a company-branded screen offering two login choices, a default login and Google SSO.
 * onCreateView builds the binding by hand from the inflated layout, and onViewCreated fills the
 * logo and company name from navigation arguments and gives each button a
 * LoginOptionsClickListener. A screen view is logged each time the fragment resumes.
 */
package com.cynoza.login.ui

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
import unnamed.LoginOptionsArgs
import unnamed.LoginOptionsBinding
import unnamed.LoginOptionsClickListener
import unnamed.R
import unnamed.hide
import unnamed.logScreenView
import unnamed.setCompanyLogo
import unnamed.setupFragmentView

class LoginOptionsFragment : Fragment() {

	lateinit var binding: LoginOptionsBinding
	val navArgsDelegate = navArgs<LoginOptionsArgs>()
	/**
	 * Shortcut to the delegate's value, which needs the fragment's arguments to be present when
	 * first read.
	 */
	val navArgs: LoginOptionsArgs get() = navArgsDelegate.value

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.fragment_login_options, container, false)
		// Binds the layout's views by hand; a missing view fails as a generated binding would.
		var id = R.id.btLoginDefault
		val btLoginDefault = ViewBindings.findChildViewById<LinearLayout>(view, id)
		if (btLoginDefault != null) {
			id = R.id.btLoginGoogleSSO
			val btLoginGoogleSSO = ViewBindings.findChildViewById<LinearLayout>(view, id)
			if (btLoginGoogleSSO != null) {
				id = R.id.companyInfoView
				if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
					id = R.id.container
					if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
						id = R.id.imageCompanyLogo
						val imageCompanyLogo = ViewBindings.findChildViewById<ImageView>(view, id)
						if (imageCompanyLogo != null) {
							id = R.id.textViewCompanyName
							val textViewCompanyName = ViewBindings.findChildViewById<TextView>(view, id)
							if (textViewCompanyName != null) {
								// The cast assumes the layout's root is a NestedScrollView; any
								// other root type throws ClassCastException.
								val root = view as NestedScrollView
								binding = LoginOptionsBinding(root, btLoginDefault, btLoginGoogleSSO, imageCompanyLogo, textViewCompanyName)
								return root
							}
						}
					}
				}
			}
		}
		val resourceName = view.resources.getResourceName(id)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun onResume() {
		super.onResume()
		// Logged in onResume, so coming back to this screen logs another view.
		activity?.logScreenView(Screen.USER_LOGIN_OPTIONS)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setHasOptionsMenu(false)
		setupFragmentView()
		(activity as? AppCompatActivity)?.findViewById<View?>(R.id.toolbar)
			?.hide()

		// binding is lateinit and assigned only in onCreateView, which runs before this method.
		with(binding) {
			imageCompanyLogo.setCompanyLogo(navArgs.logoURL, false)
			textViewCompanyName.text = navArgs.companyName

			// The two listeners differ only in the integer passed along with the fragment.
			btLoginDefault.setOnClickListener(LoginOptionsClickListener(this@LoginOptionsFragment, 0))
			btLoginGoogleSSO.setOnClickListener(LoginOptionsClickListener(this@LoginOptionsFragment, 1))
		}
	}
}
