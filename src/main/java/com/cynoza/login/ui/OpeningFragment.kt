package com.cynoza.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.cynoza.analytics.Analytics.Screen
import com.cynoza.data.EnvironmentType
import com.cynoza.login.viewmodel.LoginViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.R.layout as LayoutIds
import unnamed.FragmentOpeningBinding
import unnamed.OpeningClickListener
import unnamed.ResourceIds
import unnamed.SettingsIntentFactory
import unnamed.StringResources
import unnamed.R.style as StyleIds
import unnamed.buildSpanSet
import unnamed.logScreenView
import unnamed.setVisible

/**
 * This class implements the "introductory" screen. Buttons on this screen allow the user
 * to either request a demo or begin a Login process using an existing company.
 * Outside the production environment an extra button shows the current environment.
 * The application toolbar is hidden while this fragment is shown.
 */
class OpeningFragment: Fragment() {

    /**
     * The [binding] property contains all significant views that are used during
     * the lifetime of this fragment. These views are expanded upon the creation of the
     * fragment ([onCreateView]) and the initialized bindings are referenced for over the
     * fragment's lifetime via the [binding] property.
     */
    private lateinit var binding: FragmentOpeningBinding

    // view model shared with the host activity
    val viewModel: LoginViewModel by sharedViewModel()

    val appRouter: SettingsIntentFactory by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val view = inflater.inflate(LayoutIds.fragment_opening, container, false)
        // bind the required child views; the last looked-up id names the missing one
        var id = ResourceIds.btEnvironment
        val btEnvironment = ViewBindings.findChildViewById<AppCompatButton>(view, id)
        if (btEnvironment != null) {
            id = ResourceIds.btJoinUs
            val btJoinUs = ViewBindings.findChildViewById<TextView>(view, id)
            if (btJoinUs != null) {
                id = ResourceIds.btLogin
                val btLogin = ViewBindings.findChildViewById<AppCompatButton>(view, id)
                if (btLogin != null) {
                    id = ResourceIds.image
                    if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                        // The layout root must be a ConstraintLayout; the image is only checked
                        // for presence and is not kept in the binding.
                        val root = view as ConstraintLayout
                        binding = FragmentOpeningBinding(root, btEnvironment, btJoinUs, btLogin)
                        return root
                    }
                }
            }
        }
        // id still holds the lookup that returned null, so the exception names the first missing
        // view rather than the last one in the list.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // onResume runs on every return to this screen, so the view is logged each time;
            // nothing is logged without an activity.
            it.logScreenView(Screen.INTRODUCTION)
        }
    }

    /**
     * Relies on binding having been set in onCreateView, which runs first; reading the lateinit
     * property earlier would throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Setup login button to log user into using a main company shortName. */
        binding.btLogin.setOnClickListener { appRouter.showSpecifyCompany(this) }

        // set the toolbar invisible
        (activity as? AppCompatActivity)?.let { activity ->
            activity.findViewById<View>(ResourceIds.toolbar)?.visibility = View.INVISIBLE
        }

        // In production the environment button keeps its layout visibility and gets no listener.
        if (viewModel.environmentManager.getEnvironmentType() != EnvironmentType.PRODUCTION) {
            binding.btEnvironment.setVisible()
            binding.btEnvironment.setOnClickListener(OpeningClickListener(this, 1))
            binding.btEnvironment.text = getString(
                StringResources.environment_x,
                getString(
                    when (viewModel.environmentManager.getEnvironmentType()) {
                        EnvironmentType.CUSTOM -> StringResources.custom
                        EnvironmentType.DEMO -> StringResources.demo
                        EnvironmentType.PRODUCTION -> StringResources.production
                    }
                )
            )
        }

        /* Setup the 'Join Us' span built from the demo request strings. */
        val demoSpan = context?.buildSpanSet(
            StringResources.request_demo,
            StringResources.get_a_demo,
            StyleIds.BodyText_CTA
        )
        binding.btJoinUs.setText(demoSpan, TextView.BufferType.SPANNABLE)
        binding.btJoinUs.setOnClickListener(OpeningClickListener(this, 0))

        // restore the last used company shortname and clear any pending error
        viewModel.apply {
            // orEmpty keeps shortname non-null; it is empty when no company has been used yet.
            this.shortname = loginRepository.getLastCompanyShortnameUsed().orEmpty()
            // The view model is shared with the activity, so an error set on another screen would
            // otherwise still be pending here.
            errorEvent.value = null
        }

        unnamed.set(this, true)
    }
}
