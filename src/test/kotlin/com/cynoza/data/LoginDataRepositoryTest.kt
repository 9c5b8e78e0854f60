package com.cynoza.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cynoza.data.logindata.LoginDataRepository
import com.cynoza.data.logindata.LoginDataRepository.Companion.LOGIN_SHARED_PREFS_NAME
import com.cynoza.data.model.Credential
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginDataRepositoryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val koin = startKoin { androidContext(context); modules(dataModule) }.koin

    @After
    fun tearDown() = stopKoin()

    @Test
    fun rememberedCredentialsAreSavedEncryptedReadBackAndCleared() {
        val repository = koin.get<LoginDataRepository>()

        repository.writeCredentials(Credential("jo", "s3cret-pass"), "acme")

        assertTrue(repository.credentialsExists("acme"))
        assertFalse(repository.credentialsExists("other"))
        assertEquals(Credential("jo", "s3cret-pass"), repository.readCredentials("acme"))
        val stored = context.getSharedPreferences(LOGIN_SHARED_PREFS_NAME, Context.MODE_PRIVATE).all
        assertEquals(1, stored.size)
        assertFalse(stored.keys.single().contains("acme"))
        assertFalse(stored.values.single().toString().contains("s3cret-pass"))

        repository.clearCredentials("acme")
        assertFalse(repository.credentialsExists("acme"))
        assertNull(repository.readCredentials("acme"))
    }
}
