/*
 * A SourceResult that carries only the connectivity task, with no error.
 */
package unnamed

class SourceOnlyResult(val source: ConnectivityTask) : SourceResult()
