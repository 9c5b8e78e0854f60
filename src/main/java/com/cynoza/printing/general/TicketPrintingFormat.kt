package com.cynoza.printing.general

import android.graphics.Color
import android.print.PrintAttributes
import com.starmicronics.starioextension.ICommandBuilder
import unnamed.MediaOffset

/**
 * The page a ticket is laid out on. BOCA is a 5.5 x 2 inch concert ticket; RECEIPT is a 72 mm wide roll,
 * laid out long and trimmed to what the page paints.
 */
enum class TicketPrintingFormat {
    BOCA, RECEIPT;

    fun mediaSize(): PrintAttributes.MediaSize = when (this) {
        BOCA -> PrintAttributes.MediaSize("boca", "Boca ticket", 5500, 2000)
        RECEIPT -> PrintAttributes.MediaSize("receipt", "Receipt", 2835, 11000)
    }

    fun isTrimmable(): Boolean = this == RECEIPT

    /** Rendered pages start transparent, so what the page leaves unpainted is trimmed. */
    fun trimmingColor(): Int = Color.TRANSPARENT

    /** Pixels kept around the painted area when trimming. */
    fun mediaOffset(): MediaOffset = MediaOffset(top = 16, bottom = 16, left = 0, right = 0)

    /** A ticket lies across a receipt printer's paper, so it is turned a quarter turn. */
    fun mediaRotation(): ICommandBuilder.BitmapConverterRotation = when (this) {
        BOCA -> ICommandBuilder.BitmapConverterRotation.Right90
        RECEIPT -> ICommandBuilder.BitmapConverterRotation.Normal
    }
}
