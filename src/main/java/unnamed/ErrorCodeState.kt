/*
 * Wraps an error code string as an ErrorResult subtype.
 */
package unnamed

class ErrorCodeState(val errorCode: String) : ErrorResult()
