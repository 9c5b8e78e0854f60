/*
 * Runs a write statement for one or many entities while reusing a single acquired statement. Each
 * entity is bound by the subclass's bind, the statement is run with g, and the results of g are
 * summed. The finally blocks hand the statement back through release even when binding or running
 * throws.
 */
package unnamed

import androidx.room.b

abstract class EntityWriteAdapter<T>(database: AppDatabase2): b(database) {
    fun handle(entity: T): Int {
        val stmt = acquire()
        try {
            bind(stmt, entity)
            return stmt.g()
        } finally {
            release(stmt)
        }
    }

    /**
     * Empty input still acquires and releases the statement, and it returns 0.
     */
    fun handleMultiple(entities: Array<T>): Int {
        var result = 0
        val stmt = acquire()
        try {
            for (entity in entities) {
                bind(stmt, entity)
                result += stmt.g()
            }
        } finally {
            release(stmt)
        }
        return result
    }

    fun handleMultiple(entities: Iterable<T>): Int {
        var result = 0
        val stmt = acquire()
        try {
            for (entity in entities) {
                bind(stmt, entity)
                result += stmt.g()
            }
        } finally {
            release(stmt)
        }
        return result
    }

    /**
     * Subclasses fill the statement's parameters from entity, and entity may be null.
     */
    abstract fun bind(stmt: KU, entity: T?)
}
