/*
 * Base for contracts that build an Intent from an input and parse the activity result.
 * parseSyncResult returns null unless a subclass overrides it.
 */
package unnamed

import android.content.Context
import android.content.Intent

abstract class ResultContract {

    constructor()

    // The argument is ignored.
    constructor(i: Int)

    abstract fun createIntent(context: Context, input: Any): Intent

    open fun parseSyncResult(context: Context, value: Any?): SyncResult? {
        return null
    }

    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?
}
