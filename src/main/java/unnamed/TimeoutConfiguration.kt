/*
 * Holds three optional timeouts in milliseconds, and each setter checks the same rule before
 * storing: null or a positive number is accepted, while zero or a negative number throws
 * IllegalArgumentException. Equality and hashing use all three values.
 */
package unnamed

public class TimeoutConfiguration {
  public companion object {
    init {
      // The configuration's key name must not be empty
      val name = "TimeoutConfiguration"
      check(name.isNotEmpty()) { "Name can't be blank" }
    }

    public fun validateTimeout(value: Long?) {
      // The null check comes first, so the > 0 comparison runs only on non-null values; for
      // example, 0 throws and 1 passes.
      require(value === null || value > 0) {
        "Only positive timeout values are allowed, for infinite timeout use HttpTimeout.INFINITE_TIMEOUT_MS"
      }
    }
  }

  /**
   * The 0L initializer writes the backing field directly without calling the setter, so the zero
   * is never validated.
   */
  public var requestTimeoutMs: Long? = 0L
    set(value) {
      validateTimeout(value)
      field = value
    }

  public var socketTimeoutMs: Long? = 0L
    set(value) {
      validateTimeout(value)
      field = value
    }

  public var connectTimeoutMs: Long? = 0L
    set(value) {
      validateTimeout(value)
      field = value
    }

  // Timeouts start at zero and are cleared to null once constructed
  init {
    requestTimeoutMs = null
    socketTimeoutMs = null
    connectTimeoutMs = null
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    other as TimeoutConfiguration

    if (requestTimeoutMs != other.requestTimeoutMs) return false
    if (socketTimeoutMs != other.socketTimeoutMs) return false
    if (connectTimeoutMs != other.connectTimeoutMs) return false

    return true
  }

  override fun hashCode(): Int {
    // A null timeout hashes as 0, and multiplying by 31 mixes the three values in order.
    var result = requestTimeoutMs?.hashCode() ?: 0
    result = 31 * result + (socketTimeoutMs?.hashCode() ?: 0)
    result = 31 * result + (connectTimeoutMs?.hashCode() ?: 0)
    return result
  }
}
