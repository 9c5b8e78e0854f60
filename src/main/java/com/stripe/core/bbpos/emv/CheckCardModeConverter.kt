/*
 * Translates between the BBPOS device's check-card mode and the core reader configuration in both
 * directions, as extension functions that callers import from this object. Each of the seven named
 * modes maps one-to-one onto the matching configuration, and anything else becomes swipe, insert
 * or tap.
 */
package com.stripe.core.bbpos.emv

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.hardware.ReaderConfiguration
import com.stripe.core.hardware.ReaderConfiguration.ReaderType
import java.util.EnumSet

/**
 * Convert BBPOS [BBDeviceController.CheckCardMode] type to stripe.core [ReaderConfiguration]
 */
internal object CheckCardModeConverter {
    /**
     * The else branch catches any other device mode, so an unlisted mode is widened to all three
     * entry methods rather than failing.
     */
    fun BBDeviceController.CheckCardMode.toReaderConfiguration(): EnumSet<ReaderType> = when (this) {
        BBDeviceController.CheckCardMode.SWIPE -> ReaderConfiguration.SWIPE
        BBDeviceController.CheckCardMode.INSERT -> ReaderConfiguration.INSERT
        BBDeviceController.CheckCardMode.TAP -> ReaderConfiguration.TAP
        BBDeviceController.CheckCardMode.SWIPE_OR_INSERT -> ReaderConfiguration.SWIPE_OR_INSERT
        BBDeviceController.CheckCardMode.SWIPE_OR_TAP -> ReaderConfiguration.SWIPE_OR_TAP
        BBDeviceController.CheckCardMode.INSERT_OR_TAP -> ReaderConfiguration.INSERT_OR_TAP
        BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP ->
            ReaderConfiguration.SWIPE_OR_INSERT_OR_TAP
        else -> ReaderConfiguration.SWIPE_OR_INSERT_OR_TAP
    }
    /**
     * This converts the ReaderConfiguration to the CheckCardMode.
     * Unknown configurations fall back to SWIPE_OR_INSERT_OR_TAP.
     */
    fun EnumSet<ReaderType>.toCheckCardMode(): BBDeviceController.CheckCardMode = when (this) {
        // Branches compare by set equality, so any EnumSet holding the same reader types matches
        // however it was built; an empty set matches none and takes the else branch.
        ReaderConfiguration.SWIPE -> BBDeviceController.CheckCardMode.SWIPE
        ReaderConfiguration.INSERT -> BBDeviceController.CheckCardMode.INSERT
        ReaderConfiguration.TAP -> BBDeviceController.CheckCardMode.TAP
        ReaderConfiguration.SWIPE_OR_INSERT -> BBDeviceController.CheckCardMode.SWIPE_OR_INSERT
        ReaderConfiguration.SWIPE_OR_TAP -> BBDeviceController.CheckCardMode.SWIPE_OR_TAP
        ReaderConfiguration.INSERT_OR_TAP -> BBDeviceController.CheckCardMode.INSERT_OR_TAP
        ReaderConfiguration.SWIPE_OR_INSERT_OR_TAP -> BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP
        else -> BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP
    }
}
