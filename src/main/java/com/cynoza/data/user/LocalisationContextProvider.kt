/*
 * The context and configuration to use for localised resources.
 */
package com.cynoza.data.user

import android.content.Context
import android.content.res.Configuration

interface LocalisationContextProvider {
    fun localisationConfig(): Configuration
    fun localisationContext(): Context
}
