package unnamed

import com.cynoza.checkin.ui.checkin.CheckInFragment

/**
 * The check-in screen's kinds of the shared runnable: 27 and 28 of ActionRunnable (moved here, with
 * their numbers, because that class's other kinds run CameraX internals that don't build).
 */
class CheckInRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        if (kind != 28) {
            val checkInFragment = target as CheckInFragment
            val scannerFragment = checkInFragment.qrCodeScannerFragment
            val scanningState = argument as ScanningState
            // Scanning stays on only while the state is active, ready and not busy. Any one of
            // these failing turns it off.
            scannerFragment.scanEnabled =
                scanningState.started && scanningState.initialised && !scanningState.processing
        } else {
            val checkInFragment = target as CheckInFragment
            val checkInBinding = argument as CheckInBinding
            // The same scroller value is handed over on every run, so it is reset first. If the
            // list has no layout manager, the safe call skips the scroll.
            checkInFragment.snapToStartScroller.targetPosition = 0 // Move to the initial position
            checkInBinding.recyclerView.layoutManager
                ?.startSmoothScroll(checkInFragment.snapToStartScroller)
        }
    }
}
