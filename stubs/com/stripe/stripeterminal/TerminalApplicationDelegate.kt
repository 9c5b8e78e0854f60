// Stand-in for the card-reader payment SDK (com.stripe.stripeterminal, not served): the hook that the
// Application calls from onCreate.
package com.stripe.stripeterminal

import android.app.Application

object TerminalApplicationDelegate {
    /** Binds the SDK to this Application: a Terminal made for an earlier Application is dropped. */
    @JvmStatic
    fun onCreate(application: Application) {
        Terminal.onApplicationCreated(application)
    }
}
