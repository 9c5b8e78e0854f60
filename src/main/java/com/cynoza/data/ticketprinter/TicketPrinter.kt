/*
 * Immutable printer settings; each with or renamed call returns a copy with one field replaced, so
 * settings are built by chaining these calls.
 */
package com.cynoza.data.ticketprinter

data class TicketPrinter(
    val printingType: TicketPrintingType,
    val name: String? = null,
    val address: String? = null,
    val quality: TicketPrintingQuality? = null,
    val resolution: TicketPrintingResolution? = null
) {
    companion object {
        /**
         * Returns the same DEFAULT instance each time, which has no name, address, quality or
         * resolution.
         */
        val default: TicketPrinter get() = DEFAULT

        val DEFAULT = TicketPrinter(TicketPrintingType.DEFAULT)
    }

    /**
     * Overloads are chosen by argument type, so a bare null literal is ambiguous and needs a typed
     * value.
     */
    fun with(address: String?): TicketPrinter =
        TicketPrinter(printingType, name, address, quality, resolution)

    fun with(quality: TicketPrintingQuality?): TicketPrinter =
        TicketPrinter(printingType, name, address, quality, resolution)

    fun with(resolution: TicketPrintingResolution?): TicketPrinter =
        TicketPrinter(printingType, name, address, quality, resolution)

    fun renamed(name: String?): TicketPrinter =
        TicketPrinter(printingType, name, address, quality, resolution)
}
