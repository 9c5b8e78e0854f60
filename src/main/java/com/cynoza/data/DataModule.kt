/*
 * Builds the data layer's dependency-injection module, in which repositories and managers are
 * resolved from one another by type through get(). Entries declared with single are created once
 * per container, while factory entries such as LoginRepository, the two credentials repositories
 * and WebDownloadManager are built anew on each request. A Boolean parameter chooses between
 * protected and default encryption and key hashing, so LoginDataRepository receives the default
 * variants and ProtectedCredentialsRepository the protected ones.
 */
package com.cynoza.data

import android.app.DownloadManager
import android.content.Context
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.checkin.BookingDownloadManager
import com.cynoza.data.checkin.BookingDownloadManagerImpl
import com.cynoza.data.checkin.BookingSyncService
import com.cynoza.data.checkin.BookingSyncStateSource
import com.cynoza.data.checkin.CheckInRepository
import com.cynoza.data.checkin.CheckInSettingsManager
import com.cynoza.data.checkin.CheckInSettingsManagerImpl
import com.cynoza.data.download.WebDownloadManager
import com.cynoza.data.download.WebDownloadManaging
import com.cynoza.data.encryption.DefaultEncryptionManager
import com.cynoza.data.encryption.EncryptionManaging
import com.cynoza.data.encryption.ProtectedEncryptionManager
import com.cynoza.data.format.Formatter
import com.cynoza.data.login.LoginRepository
import com.cynoza.data.logindata.LoginDataRepository
import com.cynoza.data.logindata.ProtectedCredentialsRepository
import com.cynoza.data.logindata.hashers.CredentialsKeyHashing
import com.cynoza.data.logindata.hashers.DefaultKeyHasher
import com.cynoza.data.logindata.hashers.ProtectedKeyHasher
import com.cynoza.data.sonar.SonarRepository
import com.cynoza.data.ticketprinter.TicketPrinterRepository
import com.cynoza.data.user.AppLocaleManager
import com.cynoza.data.user.LocalisationContextProvider
import com.cynoza.data.user.UserRepository
import java.io.Serializable
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module
import unnamed.AnalyticsTracker

const val HTTP_BAD_REQUEST = 400
const val HTTP_NOT_FOUND = 404
const val HTTP_UNAUTHORIZED = 401

// FHApplication loads the module through getDataModule(), so the getter takes another JVM name.
@get:JvmName("lazyDataModule")
val dataModule by lazy {
    // Because of lazy, this module object is built on first access and the same instance is
    // returned afterwards.
    module {
        single { SharedPreferencesManager(get()) }
        single { AppLocaleManager(get()) } bind LocalisationContextProvider::class
        single {
            UserRepository(
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            ).also { it.initLanguage() }
        }

        single {
            // The tracker is passed as a lambda, so AnalyticsTracker is resolved only when
            // EnvironmentManager invokes it, not while the manager is being constructed.
            EnvironmentManager(get(), get()) {
                get<AnalyticsTracker>()
            }
        }

        single { TicketPrinterRepository(get()) }
        single { CardReaderRepository(get()) }

        // As a factory, each injection gets a fresh LoginRepository rather than a shared one.
        factory {
            LoginRepository(
                get(), get(), get(), get(), get(), get()
            )
        }

        // Opens the current user's check-in database on demand
        single<Function0<AppDatabase>> {
            {
                // The repository and database name are read on every call of the function, so the
                // database opened follows whatever user is current at that moment.
                val userRepository = get<UserRepository>()
                // runBlocking suspends nothing here; it blocks the calling thread until
                // getDatabase returns the database.
                runBlocking {
                    DatabaseManager.getDatabase(userRepository.userCheckInDatabaseName, androidApplication())
                }
            }
        }
        single { CheckInSettingsManagerImpl(get(), get(), get()) } bind CheckInSettingsManager::class
        single {
            BookingDownloadManagerImpl(
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        } bind BookingDownloadManager::class
        single {
            CheckInRepository(get(), get(), get(), get(), get(), get(), get(), get())
        }
        single { BookingSyncService(get(), get(), get(), get()) } bind BookingSyncStateSource::class
        single { SonarRepository(get()) }
        single { Formatter(get()) }
        single { BiometryConfigRepository(get()) }

        // The Boolean parameter selects the protected implementation
        factory<EncryptionManaging<out Serializable>> { (isProtected: Boolean) ->
            if (isProtected) ProtectedEncryptionManager()
            else DefaultEncryptionManager()
        }

        // In the default branch the same false flag is forwarded when resolving DefaultKeyHasher's
        // dependency, so the parameterised lookup receives the same flag as the hasher itself.
        factory<CredentialsKeyHashing> { (isProtected: Boolean) ->
            if (isProtected) ProtectedKeyHasher()
            else DefaultKeyHasher(
                get(
                    qualifier = null,
                    parameters = { parametersOf(isProtected) }
                )
            )
        }

        factory {
            // Both parameterised dependencies are resolved with false, selecting the default
            // encryption manager and the default key hasher.
            LoginDataRepository(
                get(parameters = { parametersOf(false) }),
                get(parameters = { parametersOf(false) }),
                get()
            )
        }

        factory {
            // Passing true selects ProtectedEncryptionManager and ProtectedKeyHasher for this
            // repository.
            ProtectedCredentialsRepository(
                get(parameters = { parametersOf(true) }),
                get(parameters = { parametersOf(true) }),
                get(),
                get()
            )
        }

        factory {
            // The system DownloadManager is looked up from the application context each time this
            // factory runs.
            val downloadManager =
                androidApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            WebDownloadManager(
                downloadManager,
                get(),
                get()
            )
        } bind WebDownloadManaging::class
    }
}

/**
 * Reading dataModule here triggers the lazy build on first call, and later calls return the same
 * module.
 */
fun getDataModule() = dataModule
