/*
 * An ErrorResult variant that carries the error code string returned by the server.
 */
package unnamed

class ServerErrorResult(val errorCode: String) : ErrorResult()
