package com.cynoza.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.navigation.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.cynoza.login.ui.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import unnamed.ResourceIds

/**
 * The login jobs through the real screens, against the server stand-in. MainActivity is not built
 * yet, so each test starts LoginActivity with the intent MainActivity makes for a user with no
 * session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginJobsTest {
    private val server = LoginTestServer()

    @After
    fun tearDown() = server.stop()

    private fun startLogin(): Activity {
        val intent = Intent(Intent.ACTION_VIEW).setClassName(server.context, "com.cynoza.login.ui.LoginActivity")
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper until [done] holds (the requests run on Rx's io threads). */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun Activity.destination() = findNavController(ResourceIds.fragment).currentDestination?.id

    private fun Activity.field(id: Int): TextInputLayout = findViewById<TextInputLayout>(id)!!

    private fun Activity.type(id: Int, text: String) = field(id).editText!!.setText(text)

    private fun Activity.pressDone(id: Int) = field(id).editText!!.onEditorAction(EditorInfo.IME_ACTION_DONE)

    private fun Activity.openCompany(shortname: String) {
        findViewById<View>(ResourceIds.btLogin)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ResourceIds.companyFetcherFragment, destination())
        type(ResourceIds.textInputLayoutShortname, shortname)
        pressDone(ResourceIds.textInputLayoutShortname)
    }

    @Test
    fun companyLookupLoadsTheCompanyAndChecksTheShortname() {
        val activity = startLogin()
        activity.openCompany("")
        ShadowLooper.idleMainLooper()
        assertEquals("This field can't be empty", activity.field(ResourceIds.textInputLayoutShortname).error)

        activity.type(ResourceIds.textInputLayoutShortname, "nosuchco")
        activity.pressDone(ResourceIds.textInputLayoutShortname)
        waitFor("the not-found error") { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("No company found with this shortname", activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text.toString())

        activity.type(ResourceIds.textInputLayoutShortname, "Harbour ")
        activity.pressDone(ResourceIds.textInputLayoutShortname)
        waitFor("the password screen") { activity.destination() == ResourceIds.loginDefaultFragment }
        assertTrue(activity.findViewById<TextView>(ResourceIds.textViewCompanyName)!!.text.isNotEmpty())
    }

    @Test
    fun passwordLoginWithRememberMeReturnsOk() {
        val activity = startLogin()
        activity.openCompany("harbour")
        waitFor("the password screen") { activity.destination() == ResourceIds.loginDefaultFragment }
        ShadowLooper.idleMainLooper()

        activity.type(ResourceIds.textInputLayoutUsername, "alice")
        activity.type(ResourceIds.textInputLayoutPassword, "wrong-pass1")
        activity.pressDone(ResourceIds.textInputLayoutPassword)
        waitFor("the wrong-password error") { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }

        activity.type(ResourceIds.textInputLayoutPassword, "Harbour2024")
        activity.findViewById<android.widget.CheckBox>(ResourceIds.switchAutoFill)!!.isChecked = true
        activity.pressDone(ResourceIds.textInputLayoutPassword)
        waitFor("the login to finish") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
