/*
 * Pairs a result contract with its callback; @JvmField exposes both to Java as plain fields.
 */
package unnamed

class ResultRegistration(
        @JvmField
        val contract: ResultContract,
        @JvmField
        val callback: ResultCallback<*>
)
