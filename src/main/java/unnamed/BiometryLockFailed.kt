package unnamed

import com.cynoza.data.biometry.BiometryConfig
import com.cynoza.data.logindata.ProtectedCredentialsRepository

/**
 * A lock change failed: the screen goes back to [biometryConfig] and tells of lockouts.
 */
class BiometryLockFailed(
    val biometryConfig: BiometryConfig,
    val protectedCredentialsError: ProtectedCredentialsRepository.Error
) : BiometryEvent()
