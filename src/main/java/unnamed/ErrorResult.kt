package unnamed

/**
 * Base of the results that carry an error code (ErrorCodeResult).
 */
abstract class ErrorResult
