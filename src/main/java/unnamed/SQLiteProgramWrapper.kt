/*
 * Adapts an SQLiteProgram to SqlProgramBinder by forwarding each bind call and close unchanged, so
 * indexes follow SQLiteProgram rules and start at 1.
 */
package unnamed

import android.database.sqlite.SQLiteProgram

/**
 * Delegates all calls to an implementation of [android.database.sqlite.SQLiteProgram].
 */
open class SQLiteProgramWrapper(
    val delegate: SQLiteProgram
) : SqlProgramBinder {
    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    /**
     * Null values cannot go through bindString here; they are bound with bindNull.
     */
    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    override fun close() {
        delegate.close()
    }
}
