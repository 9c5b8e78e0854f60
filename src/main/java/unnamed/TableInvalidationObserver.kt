package unnamed

/**
 * Observes the invalidation of a set of tables.
 */
abstract class TableInvalidationObserver(val tables: Array<String>) {
    /**
     * Called with the set of invalidated tables.
     */
    abstract fun onTablesInvalidated(invalidatedTables: Set<String>)
}
