/*
 * Keeps the app's chosen locale and publishes it to observers. setLanguage and setDefaultLanguage
 * each schedule a delayed app-wide locale change on a main-thread scope. They also set or clear
 * the context returned by localisationContext and localisationConfig. Finally they push the new
 * list into a BehaviorSubject, so new subscribers get the latest list at once and later changes as
 * they come. Because the app-wide change waits 200 ms, observers and localisationContext see the
 * new locale before it is applied.
 */
package com.cynoza.data.user

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.core.os.LocaleListCompat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.appcompat.app.AppCompatLocales
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class AppLocaleManager(private val application: Application) : LocalisationContextProvider {

    private val scope: CoroutineScope = MainScope()
    private var localisedApplicationContext: Context? = null

    val appLocaleUpdateChannel: Observable<LocaleListCompat>
        get() = appLocaleUpdateChannelSubject

    /**
     * Read once at construction, so later device locale changes are not picked up. It must stay
     * above the subject, whose initializer reads it; property initializers run in declaration
     * order.
     */
    private val defaultLocaleList = LocaleListCompat.wrap(LocaleList.getAdjustedDefault())

    private val appLocaleUpdateChannelSubject = BehaviorSubject.createDefault(defaultLocaleList)

    private fun deduplicatedLocaleList(
        localeList: LocaleListCompat
    ): LocaleListCompat {
        // Below API 29, the requested locales come first, followed by those of the current
        // configuration that they don't already hold.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val currentLocales = application.applicationContext.resources.configuration.locales.toLanguageTags()
            val localeListCompat = LocaleListCompat.forLanguageTags(currentLocales)

            // get can return null, hence filterNotNull. Order is kept. With current "en-US,fr" and
            // requested "fr,de,de", "fr,de,en-US" remains.
            val locales = (Array(localeList.size()) { localeList[it] } +
                Array(localeListCompat.size()) { localeListCompat[it] }.filterNot { localeList.indexOf(it) != -1 })
                .filterNotNull()
                .distinct()
                .toTypedArray()

            // The platform LocaleList constructor rejects null or repeated locales, which the
            // filterNotNull and distinct above rule out.
            val arrayList = LocaleList(*locales)

            LocaleListCompat.wrap(arrayList)
        } else {
            localeList
        }
    }

    private fun updateApplicationLocale(localeList: LocaleListCompat) {
        scope.launch {
            // Earlier pending jobs are not cancelled, so quick successive calls each still apply
            // their own list once their delay ends.
            delay(LOCALE_UPDATE_DELAY)
            AppCompatLocales.setApplicationLocales(
                deduplicatedLocaleList(localeList)
            )
        }
    }

    /**
     * Uses only the device default, never a language chosen by setLanguage. With a default of
     * "fr-FR,en-US" it returns "fr-FR". An empty list falls back to Locale.getDefault().
     */
    fun getDefaultLanguage(): String =
        (defaultLocaleList.takeIf {
            it.isEmpty.not()
        }?.get(0) ?: Locale.getDefault()).toLanguageTag()

    fun setDefaultLanguage() {
        updateApplicationLocale(defaultLocaleList)
        localisedApplicationContext = null
        // Emitted last, after localisedApplicationContext has been cleared.
        appLocaleUpdateChannelSubject.onNext(defaultLocaleList)
    }

    fun setLanguage(languageTag: String) {
        // A comma-separated tag such as "de,en" becomes a two-entry list.
        val newLocaleList = LocaleListCompat.forLanguageTags(languageTag)
        updateApplicationLocale(newLocaleList)

        // A copy is changed, so the application's own configuration is left as it was.
        val config = Configuration(application.resources.configuration)
        config.setLocales(newLocaleList.unwrap() as LocaleList)
        localisedApplicationContext = application.createConfigurationContext(config)

        appLocaleUpdateChannelSubject.onNext(newLocaleList)
    }

    override fun localisationConfig(): Configuration = localisationContext().resources.configuration

    /**
     * Falls back to the application before any setLanguage call and after setDefaultLanguage.
     */
    override fun localisationContext(): Context = localisedApplicationContext ?: application

    companion object {
        private const val LOCALE_UPDATE_DELAY = 200L
    }
}
