/*
 * Drives the login activity through its real screens with Robolectric: company lookup, password,
 * verification code, forced and linked password reset, forgotten password and username, biometric
 * save and fill, Google sign-in, and the app-link entry points. The main looper is paused, so each
 * step either runs it once or calls waitFor, which runs it and sleeps briefly until a condition
 * holds. Screens are told apart by the navigation controller's current destination and fields by
 * their resource ids. Outcomes are read from snack bars, field errors, dialogs, the activity's
 * result code and the server's log. Each test gets its own AppTestSupport and stops it afterwards.
 */
package com.cynoza.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import androidx.navigation.findNavController
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputLayout
import com.cynoza.AppTestSupport
import com.cynoza.data.logindata.ProtectedCredentialsRepository
import com.cynoza.data.logindata.ProtectedRequestStatus
import com.cynoza.data.model.Credential
import com.cynoza.login.ui.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.ResourceIds
import java.security.Security

/**
 * The login jobs through the real screens, against the server stand-in. Each test starts
 * LoginActivity with the intent MainActivity makes for a user with no session.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginJobsTest {
    /**
     * Each test instance creates its own support object. The tests take the context, the Koin
     * graph, the server, its log and browser sessions from it.
     */
    private val server = AppTestSupport()

    @After
    fun tearDown() = server.stop()

    private fun startLogin(link: String? = null): Activity {
        // The activity is named by its class name string and opened with ACTION_VIEW, the entry
        // intent for a user with no session.
        val intent = Intent(Intent.ACTION_VIEW).setClassName(server.context, "com.cynoza.login.ui.LoginActivity")
        // Only a link adds the browsable category and the data, the shape ApplicationLinkTest
        // shows being recognised as an app link.
        link?.let { intent.addCategory(Intent.CATEGORY_BROWSABLE).data = android.net.Uri.parse(it) }
        // setup() takes the activity through create, start, resume and visible before the test
        // touches its views.
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper until [done] holds (the requests run on Rx's io threads). */
    private fun waitFor(what: String, done: () -> Boolean) {
        // Ten seconds in all. Each round runs the main looper's queued work and then sleeps 20 ms
        // so background threads can progress.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            // check throws IllegalStateException with the description, so a hang names the step it
            // was waiting on.
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Gives null while the navigation controller has no destination yet.
     */
    private fun Activity.destination() = findNavController(ResourceIds.fragment).currentDestination?.id

    private fun Activity.field(id: Int): TextInputLayout = findViewById<TextInputLayout>(id)!!

    private fun Activity.type(id: Int, text: String) = field(id).editText!!.setText(text)

    /**
     * Simulates the keyboard's Done action, which these screens use to submit without a button
     * click.
     */
    private fun Activity.pressDone(id: Int) = field(id).editText!!.onEditorAction(EditorInfo.IME_ACTION_DONE)

    /** The texts of the snack bars shown now. */
    private fun Activity.snackbars(): List<String> {
        // Walks the decor view depth-first and collects the text of every view with the Material
        // snackbar text id, so several snack bars can be seen at once.
        fun walk(view: View): List<String> = when {
            view.id == com.google.android.material.R.id.snackbar_text -> listOf((view as TextView).text.toString())
            view is android.view.ViewGroup -> (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(window.decorView)
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        // Running the looper once after the click lets the navigation or dialog it starts happen
        // before the caller checks.
        ShadowLooper.idleMainLooper()
    }

    /** Signs in on the password screen, with the [checked] switches (auto-fill, biometric) on. */
    private fun Activity.passwordLogin(shortname: String, username: String, password: String, vararg checked: Int) {
        openCompany(shortname)
        waitFor("the password screen") { destination() == ResourceIds.loginDefaultFragment }
        // One more looper run after arriving lets the password screen finish setting up before
        // text is typed into it.
        ShadowLooper.idleMainLooper()
        type(ResourceIds.textInputLayoutUsername, username)
        type(ResourceIds.textInputLayoutPassword, password)
        // The switches are set after typing and before Done, so the submission sees them on.
        checked.forEach { findViewById<CheckBox>(it)!!.isChecked = true }
        pressDone(ResourceIds.textInputLayoutPassword)
    }

    private fun Activity.finishesWithOk() {
        waitFor("the login to finish") { isFinishing }
        // The shadow exposes the result code the activity passed to setResult.
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
    }

    private fun serverLog() = server.serverLog.toString()

    private fun Activity.openCompany(shortname: String) {
        findViewById<View>(ResourceIds.btLogin)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Navigation from the login button needs only the one looper run, so the company lookup
        // screen can be checked at once.
        assertEquals(ResourceIds.companyFetcherFragment, destination())
        type(ResourceIds.textInputLayoutShortname, shortname)
        pressDone(ResourceIds.textInputLayoutShortname)
    }

    @Test
    fun companyLookupLoadsTheCompanyAndChecksTheShortname() {
        val activity = startLogin()
        // An empty shortname is caught on the field itself, and no lookup is made.
        activity.openCompany("")
        ShadowLooper.idleMainLooper()
        assertEquals("This field can't be empty", activity.field(ResourceIds.textInputLayoutShortname).error)

        activity.type(ResourceIds.textInputLayoutShortname, "nosuchco")
        activity.pressDone(ResourceIds.textInputLayoutShortname)
        // Waits until any snack bar text view exists, then reads the first one found.
        waitFor("the not-found error") { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("No company found with this shortname", activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text.toString())

        // The lookup tolerates the capital letter and the trailing space and still reaches the
        // company's password screen.
        activity.type(ResourceIds.textInputLayoutShortname, "Harbour ")
        activity.pressDone(ResourceIds.textInputLayoutShortname)
        waitFor("the password screen") { activity.destination() == ResourceIds.loginDefaultFragment }
        assertTrue(activity.findViewById<TextView>(ResourceIds.textViewCompanyName)!!.text.isNotEmpty())
    }

    @Test
    fun passwordLoginWithRememberMeReturnsOk() {
        val activity = startLogin()
        // A wrong password leaves the activity on the password screen with a snack bar, so the
        // retry below can reuse the same fields.
        activity.passwordLogin("harbour", "alice", "wrong-pass1")
        waitFor("the wrong-password error") { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }

        // Only the password is retyped; the username from the first attempt is still in its field.
        activity.type(ResourceIds.textInputLayoutPassword, "Harbour2024")
        activity.findViewById<CheckBox>(ResourceIds.switchAutoFill)!!.isChecked = true
        activity.pressDone(ResourceIds.textInputLayoutPassword)
        waitFor("the login to finish") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun mfaUserLogsInWithTheCodeAndAWrongCodeShowsTheError() {
        val activity = startLogin()
        // This user's password login leads to the verification code screen instead of finishing.
        activity.passwordLogin("harbour", "bob", "Bobpass123")
        waitFor("the code screen") { activity.destination() == ResourceIds.mfaFragment }
        ShadowLooper.idleMainLooper()
        // The code asked for on arrival is no resend; "Send a new code" is.
        assertFalse("A new code is on its way" in activity.snackbars())
        activity.click(ResourceIds.textSendNewCode)
        waitFor("the resend message") { "A new code is on its way" in activity.snackbars() }
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS) // the message times out

        // A wrong code keeps the activity open with an error snack bar. The second code is the one
        // the server accepts for this user.
        activity.type(ResourceIds.textInputLayoutOtpCode, "111111")
        activity.pressDone(ResourceIds.textInputLayoutOtpCode)
        waitFor("the wrong-code error") { "The verification code is not valid." in activity.snackbars() }

        activity.type(ResourceIds.textInputLayoutOtpCode, "246810")
        activity.pressDone(ResourceIds.textInputLayoutOtpCode)
        activity.finishesWithOk()
    }

    @Test
    fun aBiometricKeyNoLongerUsableIsReportedOnThePasswordScreen() {
        // alice's password is in protected storage; then the device's key store can't give its key.
        AppTestSupport.allowBiometrics()
        // The prompt completes at once with the request's own cipher, so the credential is saved
        // before the key store is made unreachable. The result callback is ignored.
        server.koin.get<ProtectedCredentialsRepository>().write(Credential("alice", "Harbour2024"), "harbour",
            { it.completion(it.cipher, ProtectedRequestStatus.SUCCESS) }) { _, _ -> }
        // Removing the provider from java.security makes the key store unreachable, so reading the
        // saved credential fails when the company opens.
        Security.removeProvider("AndroidKeyStore")
        startLogin().openCompany("harbour")
        // The failure appears in a dialog, whose texts are collected from its decor view.
        waitFor("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("Biometrics changed" in AppTestSupport.texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    @Test
    fun biometricLoginSavesThePasswordBehindThePromptAndTheNextLoginFillsItIn() {
        AppTestSupport.allowBiometrics()
        val first = startLogin()
        // With both auto-fill and biometric on, a successful login asks to save the password
        // behind a biometric prompt.
        first.passwordLogin("harbour", "alice", "Harbour2024", ResourceIds.switchAutoFill, ResourceIds.switchBiometric)
        waitFor("the prompt to save the password") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Passing Robolectric's current prompt lets the save complete. Only after that does the
        // activity finish with OK.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        first.finishesWithOk()
        assertTrue(server.koin.get<ProtectedCredentialsRepository>().exists("harbour"))

        // Opening the same company again asks for the prompt, and after it passes the password is
        // filled in. The login then finishes without any Done press.
        val second = startLogin()
        second.openCompany("harbour")
        waitFor("the prompt to fill in the password") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor("the password") { second.field(ResourceIds.textInputLayoutPassword).editText!!.text.toString() == "Harbour2024" }
        second.finishesWithOk()
    }

    @Test
    fun forcedPasswordChangeResetsThePasswordAndLogsIn() {
        val activity = startLogin()
        // The temporary password leads to the reset screen. Submitting a new password that meets
        // the rule then logs in.
        activity.passwordLogin("harbour", "carol", "Temporary1")
        waitFor("the reset password screen") { activity.destination() == ResourceIds.resetPasswordFragment }
        ShadowLooper.idleMainLooper()

        activity.type(ResourceIds.textInputLayoutPassword, "Galley2025")
        activity.pressDone(ResourceIds.textInputLayoutPassword)
        activity.finishesWithOk()
    }

    @Test
    fun resetPasswordKeepsToThePasswordRuleAndReportsABadLink() {
        // The link opens the reset screen directly. Its token is one the server refuses.
        val activity = startLogin("https://tours.example/forgot/password/reset/?shortname=harbour&username=carol&token=expired")
        waitFor("the reset password screen") { activity.destination() == ResourceIds.resetPasswordFragment }
        ShadowLooper.idleMainLooper()

        // too short, no digit, no lower case, no upper case
        for (password in listOf("Galley7", "GalleyCook", "GALLEY2025", "galley2025")) {
            // The error is cleared before each attempt, so the assertion sees only the error from
            // this candidate.
            activity.field(ResourceIds.textInputLayoutPassword).error = null
            activity.type(ResourceIds.textInputLayoutPassword, password)
            activity.pressDone(ResourceIds.textInputLayoutPassword)
            ShadowLooper.idleMainLooper()
            // The candidate is the assertion message, so a failure names the password that slipped
            // through.
            assertEquals(password, "Use at least 8 characters, with a digit, a lowercase and an uppercase letter",
                activity.field(ResourceIds.textInputLayoutPassword).error?.toString())
        }

        // A password that meets the rule passes the local check and reaches the server. The server
        // rejects the link, and the activity stays open.
        activity.type(ResourceIds.textInputLayoutPassword, "Galley2025")
        activity.pressDone(ResourceIds.textInputLayoutPassword)
        waitFor("the server's refusal") { "The password reset link is invalid or has expired." in activity.snackbars() }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun forgotPasswordSendsTheRequestAndConfirms() {
        val activity = startLogin()
        activity.openCompany("harbour")
        waitFor("the password screen") { activity.destination() == ResourceIds.loginDefaultFragment }
        ShadowLooper.idleMainLooper()
        activity.type(ResourceIds.textInputLayoutUsername, "alice")
        // The username already typed is carried over to the forgot-password screen.
        activity.click(ResourceIds.btForgotPassword)
        assertEquals(ResourceIds.forgotPasswordFragment, activity.destination())
        assertEquals("alice", activity.field(ResourceIds.textInputLayoutUsername).editText!!.text.toString())

        // Submitting sends the request and returns to the password screen with a confirmation.
        activity.pressDone(ResourceIds.textInputLayoutUsername)
        waitFor("the confirmation") { "Check your e-mail for the next steps" in activity.snackbars() }
        assertEquals(ResourceIds.loginDefaultFragment, activity.destination())
        // The server log records the reset link it would mail, with the username and a token.
        assertTrue(serverLog().contains("reset link: ") && serverLog().contains("username=alice&token="))
    }

    @Test
    fun forgotUsernameRefusesAnInvalidEmailThenSendsTheRequest() {
        val activity = startLogin()
        activity.click(ResourceIds.btLogin)
        activity.click(ResourceIds.textForgotCredentials)
        assertEquals(ResourceIds.forgotCredentialsFragment, activity.destination())

        // Both the empty text and the address without @ are rejected on the field before any
        // request is sent.
        for (email in listOf("", "alice.harbour.example")) {
            activity.field(ResourceIds.textInputLayoutEmail).error = null
            activity.type(ResourceIds.textInputLayoutEmail, email)
            activity.pressDone(ResourceIds.textInputLayoutEmail)
            ShadowLooper.idleMainLooper()
            assertEquals(email, "Enter a valid e-mail address", activity.field(ResourceIds.textInputLayoutEmail).error?.toString())
        }

        activity.type(ResourceIds.textInputLayoutEmail, "alice@harbour.example")
        activity.pressDone(ResourceIds.textInputLayoutEmail)
        // After sending, the app goes back to company lookup and shows a snack bar. The mail
        // appears in the server log.
        waitFor("the confirmation") { activity.destination() == ResourceIds.companyFetcherFragment && activity.snackbars().isNotEmpty() }
        assertTrue(serverLog().contains("[mail to alice@harbour.example] username alice at company harbour"))
    }

    @Test
    fun googleSignInLogsInWithTheAccountsIdToken() {
        val activity = startLogin()
        // This company leads to the login options screen rather than straight to the password
        // screen.
        activity.openCompany("summit")
        waitFor("the login options") { activity.destination() == ResourceIds.loginOptionsFragment }
        activity.click(ResourceIds.btLoginGoogleSSO)
        assertEquals(ResourceIds.loginGoogleFragment, activity.destination())

        // SignInButton hands its listener to the button inside it.
        activity.findViewById<android.view.ViewGroup>(ResourceIds.googleSignInButton)!!.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // The Google sign-in started an activity for a result. Its intent is reused below to
        // deliver that result.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        val account = GoogleSignInAccount.zab("21", "google-id-token-erin", "erin@summit.example", "Erin Everest",
            "Erin", "Everest", null, Long.MAX_VALUE / 2000, "21", emptySet())
        // receiveResult hands the activity an OK result with the account in the
        // googleSignInAccount extra, as if the sign-in screen had returned it.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        activity.finishesWithOk()
    }

    @Test
    fun appLinksOpenTheirScreens() {
        val companyLogin = startLogin("https://tours.example/harbour/login?username=alice")
        waitFor("the password screen") { companyLogin.destination() == ResourceIds.loginDefaultFragment }
        ShadowLooper.idleMainLooper()
        // The username from the company login link is already in the username field when the
        // password screen opens.
        assertEquals("alice", companyLogin.field(ResourceIds.textInputLayoutUsername).editText!!.text.toString())

        val changePassword = startLogin("https://tours.example/forgot/password/reset/?shortname=harbour&username=carol&token=t0k3n")
        waitFor("the reset password screen") { changePassword.destination() == ResourceIds.resetPasswordFragment }

        // Opened cold from the browser's sign-in: no company is loaded yet.
        val session = server.browserSession("harbour", "alice", "Harbour2024")
        val webSignIn = startLogin("cynoza://web-authentication-success/harbour?token=$session")
        // The user repository comes from the global Koin graph. After the login finishes, its
        // logged-in company is the one named in the link.
        val users = org.koin.core.context.GlobalContext.get().get<com.cynoza.data.user.UserRepository>()
        webSignIn.finishesWithOk()
        assertEquals("harbour", users.loggedInCompany?.shortname)
    }

    @Test
    fun aWebSignInWhoseRequestFailsEndsTheLoading() {
        // The activity is built by hand to keep its controller, so that newIntent can deliver a
        // second intent to the running activity.
        val intent = Intent(Intent.ACTION_VIEW).setClassName(server.context, "com.cynoza.login.ui.LoginActivity")
        val controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        val activity = controller.get()
        activity.openCompany("harbour")
        waitFor("the password screen") { activity.destination() == ResourceIds.loginDefaultFragment }
        // The browser's sign-in comes back when the server can no longer be reached.
        server.server.apply { destroy(); waitFor() }
        // newIntent delivers the web sign-in link to the running activity, as a browser returning
        // would.
        controller.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("cynoza://web-authentication-success/harbour?token=t0k3n")))
        // The loading view is found by its "loading" tag under the content view.
        val progress = activity.findViewById<View>(android.R.id.content)!!.findViewWithTag<View>("loading")!!
        // Loading must end even though the request fails, and the activity must stay open.
        waitFor("the loading to end") { progress.visibility == View.GONE }
        assertFalse(activity.isFinishing)
    }
}
