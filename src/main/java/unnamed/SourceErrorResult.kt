/*
 * A SourceResult that carries a connectivity task together with an error.
 */
package unnamed

class SourceErrorResult(val source: ConnectivityTask, val error: HostContext) : SourceResult()
