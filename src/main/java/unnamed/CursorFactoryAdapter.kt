/*
 * A single SQLiteDatabase.CursorFactory that serves two roles, chosen by kind. With kind 0,
 * factory is treated as a CursorTracker: each query is reported to it, and a plain SQLiteCursor is
 * returned. Any other kind passes all four arguments to factory as a four-argument function.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import kotlin.jvm.functions.Function4

class CursorFactoryAdapter(val factory: Any, val kind: Int) : SQLiteDatabase.CursorFactory {

    @Suppress("UNCHECKED_CAST")
    override fun newCursor(db: SQLiteDatabase?, masterQuery: SQLiteCursorDriver?, editTable: String?, query: SQLiteQuery?): Cursor? {
        return when (kind) {
            0 -> {
                factory as CursorTracker
                // For kind 0, query must be non-null, otherwise the !! throws.
                val program = SQLiteProgramWrapper(query!!)
                factory.track(program)
                SQLiteCursor(masterQuery, editTable, query)
            }
            else -> {
                factory as Function4<SQLiteDatabase?, SQLiteCursorDriver?, String?, SQLiteQuery?, Cursor?>
                factory.invoke(db, masterQuery, editTable, query)
            }
        }
    }
}
