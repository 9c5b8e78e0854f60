package unnamed

/** PlainReader info */
data class PlainReader(
    val serialNumber: String,
    val type: String,
    val connectionType: String,
    val batteryLevel: Float,
    val softwareVersion: String
)
