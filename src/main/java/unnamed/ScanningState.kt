package unnamed

/**
 * What the scanning screen shows about the scanner: the flags of ScanningState.java (its
 * decompiled form, which Kotlin's copy can't reach), with the network and error flags that the
 * view model sets and the screen reads.
 */
data class ScanningState(
    val initialised: Boolean,
    val started: Boolean,
    val active: Boolean,
    val processing: Boolean,
    val offline: Boolean,
    val anyDate: Boolean,
    val externalDeviceConnected: Boolean,
    val cameraShown: Boolean,
    val hasConflicts: Boolean,
    val syncing: Boolean,
    val networkAvailable: Boolean = false,
    val hasError: Boolean = false,
)
