/*
 * Exception carrying a terminal error code and whether the failure is retryable.
 */
package unnamed

import com.stripe.stripeterminal.external.models.TerminalException

open class TerminalErrorState(
    val errorCode: TerminalException.TerminalErrorCode,
    val isRetryable: Boolean
) : BaseException()
