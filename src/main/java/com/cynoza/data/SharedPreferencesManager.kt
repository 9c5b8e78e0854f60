/*
 * Each call opens the named file through prefs, so callers choose the file per call and only the
 * Gson instance is shared. Writes go through apply, which updates memory at once and saves to disk
 * in the background.
 */
package com.cynoza.data

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Reads and writes values in the app's named SharedPreferences files; objects are stored as JSON.
 */
class SharedPreferencesManager(private val context: Context) {

    val gson = Gson()

    /**
     * MODE_PRIVATE keeps the file to this app, and the platform returns the same cached instance
     * for a name.
     */
    private fun prefs(prefsName: String): SharedPreferences =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /**
     * Null when nothing is stored under the key or the stored JSON doesn't fit the class.
     */
    fun <T> getObject(prefsName: String, key: String, tClass: Class<T>): T? {
        val json = prefs(prefsName).getString(key, null) ?: return null
        return try {
            gson.fromJson(json, tClass)
        } catch (e: Exception) {
            null
        }
    }

    fun saveObject(prefsName: String, key: String, obj: Any?) {
        // A null obj is stored as the JSON text null, which getObject parses back to null.
        prefs(prefsName).edit().putString(key, gson.toJson(obj)).apply()
    }

    /**
     * After saveObject, this returns the raw JSON text.
     */
    fun getString(prefsName: String, key: String, default: String? = null): String? =
        prefs(prefsName).getString(key, default)

    /**
     * Throws ClassCastException if the key holds a string, such as one written by save(String) or
     * saveObject.
     */
    fun getBoolean(prefsName: String, key: String, default: Boolean): Boolean =
        prefs(prefsName).getBoolean(key, default)

    fun save(prefsName: String, key: String, value: String) {
        prefs(prefsName).edit().putString(key, value).apply()
    }

    fun save(prefsName: String, key: String, value: Boolean) {
        prefs(prefsName).edit().putBoolean(key, value).apply()
    }

    fun remove(prefsName: String, key: String) {
        prefs(prefsName).edit().remove(key).apply()
    }

    fun removeAll(prefsName: String) {
        // Clears every key in that one file; other named files keep theirs.
        prefs(prefsName).edit().clear().apply()
    }

    fun contains(prefsName: String, key: String): Boolean = prefs(prefsName).contains(key)
}
