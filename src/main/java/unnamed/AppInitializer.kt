package unnamed

/**
 * Work the launcher runs once it starts.
 */
interface AppInitializer {
    fun initialize()
}
