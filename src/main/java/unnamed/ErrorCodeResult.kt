/*
 * Error result that carries only an error code string.
 */
package unnamed

class ErrorCodeResult(val errorCode: String) : ErrorResult()
