/*
 * Checks two credential stores. LoginDataRepository keeps remembered credentials per company
 * shortname in its own SharedPreferences file. ProtectedCredentialsRepository encrypts them under
 * an AndroidKeyStore key and obtains its cipher through a prompt callback. Each test writes,
 * checks existence, reads back and clears, and also reads the raw preferences to show that the
 * password is not stored in plain text. Both repositories come from the Koin graph, which is
 * stopped after each test.
 */
package com.cynoza.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cynoza.AppTestSupport
import com.cynoza.data.logindata.LoginDataRepository
import com.cynoza.data.logindata.LoginDataRepository.Companion.LOGIN_SHARED_PREFS_NAME
import com.cynoza.data.logindata.ProtectedCredentialsRepository
import com.cynoza.data.logindata.ProtectedCredentialsRepository.Companion.PROTECTED_LOGIN_SHARED_PREFS_NAME
import com.cynoza.data.logindata.ProtectedCredentialsRepository.CredentialCipherWrapper
import com.cynoza.data.logindata.ProtectedRepositoryRequest
import com.cynoza.data.logindata.ProtectedRequestStatus
import com.cynoza.data.model.Credential
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.security.KeyStore

@RunWith(RobolectricTestRunner::class)
class LoginDataRepositoryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val koin = GlobalContext.get()

    @After
    fun tearDown() = AppTestSupport.stopApp()

    @Test
    fun rememberedCredentialsAreSavedEncryptedReadBackAndCleared() {
        val repository = koin.get<LoginDataRepository>()

        repository.writeCredentials(Credential("jo", "s3cret-pass"), "acme")

        assertTrue(repository.credentialsExists("acme"))
        assertFalse(repository.credentialsExists("other"))
        assertEquals(Credential("jo", "s3cret-pass"), repository.readCredentials("acme"))
        // Reading the preferences file directly shows what is stored: exactly one entry for the
        // one saved company.
        val stored = context.getSharedPreferences(LOGIN_SHARED_PREFS_NAME, Context.MODE_PRIVATE).all
        assertEquals(1, stored.size)
        // Neither the key nor the value contains the plain shortname or password, so both are
        // stored in a transformed form.
        assertFalse(stored.keys.single().contains("acme"))
        assertFalse(stored.values.single().toString().contains("s3cret-pass"))

        repository.clearCredentials("acme")
        assertFalse(repository.credentialsExists("acme"))
        // After clearing, reading gives null rather than throwing.
        assertNull(repository.readCredentials("acme"))
    }

    @Test
    fun protectedCredentialsAreSavedUnderTheKeyStoreKeyReadBackThroughItsCipherAndCleared() {
        AppTestSupport.allowBiometrics()
        val repository = koin.get<ProtectedCredentialsRepository>()
        // A passed biometric prompt hands the request's cipher back unlocked, as the app's prompt does.
        val prompt = { request: ProtectedRepositoryRequest -> request.completion(request.cipher, ProtectedRequestStatus.SUCCESS) }

        // Results come back through callbacks. Because the prompt completes at once, they are
        // already set when the assertions run.
        var saved: Pair<Boolean, Exception?>? = null
        repository.write(Credential("jo", "s3cret-pass"), "acme", prompt) { ok, error -> saved = ok to error }
        assertEquals(true to null, saved)
        assertTrue(repository.exists("acme"))
        // The key store alias is the shortname itself, so there is one key per company.
        assertTrue(KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.containsAlias("acme"))
        val stored = context.getSharedPreferences(PROTECTED_LOGIN_SHARED_PREFS_NAME, Context.MODE_PRIVATE).all
        // The stored value is CredentialCipherWrapper as JSON, and its encodedCredentials bytes
        // must not contain the password text.
        val wrapper = Gson().fromJson(stored.values.single() as String, CredentialCipherWrapper::class.java)
        assertFalse(String(wrapper.encodedCredentials).contains("s3cret-pass"))

        var read: Pair<Credential?, Exception?>? = null
        repository.read("acme", prompt, false) { credential, error -> read = credential to error }
        assertEquals(Credential("jo", "s3cret-pass") to null, read)

        repository.clear("acme")
        assertFalse(repository.exists("acme"))
    }
}
