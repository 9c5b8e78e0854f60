package unnamed

/**
 * Asks the screen to confirm the user with a biometric prompt; [callback] gets whether it passed.
 */
class BiometricPromptRequest(val callback: (Boolean) -> Unit) : BiometryEvent()
