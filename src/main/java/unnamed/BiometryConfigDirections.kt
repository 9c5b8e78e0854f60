/*
 * A biometry event that carries one BiometryConfig value.
 */
package unnamed

import com.cynoza.data.biometry.BiometryConfig

class BiometryConfigDirections(val biometryConfig: BiometryConfig) : BiometryEvent()
