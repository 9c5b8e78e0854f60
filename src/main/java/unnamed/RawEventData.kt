/*
 * Holds two nullable identifiers and nullable options, which are compared by value.
 */
package unnamed

data class RawEventData(val identifier: String?,
                        val realtimeIdentifier: String?,
                        val options: SonarRawOptions?)
