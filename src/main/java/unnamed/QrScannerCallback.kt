package unnamed

/** What the QR scanner fragment tells its host. */
interface QrScannerCallback {
    /** The scanner is showing. */
    fun openScanner()

    /** The camera can't be used: its permission was refused. */
    fun showCameraPermissionDeniedAlert()

    fun onCodeScanned(code: String)
}
