/*
 * Forwards EMV kernel commands from the hardware-neutral interface to the BBPOS device controller,
 * translating core enums into BBPOS values on the way. The device controller is injected through
 * Lazy, so it is resolved only on the first call that needs it. Every method is synchronized on
 * this single instance, so commands issued from different threads reach the device one at a time.
 */
package com.stripe.core.bbpos.emv

import android.graphics.Rect
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.bbpos.BBPOSAccountType
import com.stripe.core.bbpos.BBPOSDeviceController
import com.stripe.core.hardware.emv.AccountType
import com.stripe.core.hardware.emv.Phase
import dagger.Lazy
import java.util.Hashtable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class KernelController @Inject constructor(
    private val deviceController: Lazy<BBPOSDeviceController>
) : com.stripe.core.hardware.emv.KernelController {

    @Synchronized
    override fun cancel(currentPhase: Phase) {
        // Cancelling answers the prompt the kernel is waiting on in that phase: AUTH replies with
        // a null online result and FINAL_CONFIRMATION declines, while other phases send nothing.
        when (currentPhase) {
            Phase.APPLICATION_SELECTION -> deviceController.get().cancelSelectApplication()
            Phase.PIN -> deviceController.get().cancelPinEntry()
            Phase.AUTH -> deviceController.get().sendOnlineProcessResult(null)
            Phase.FINAL_CONFIRMATION -> deviceController.get().sendFinalConfirmResult(false)
            else -> {} // do nothing
        }
    }

    @Synchronized
    override fun selectAccountType(accountType: AccountType) {
        deviceController.get().selectAccountType(
            when (accountType) {
                AccountType.DEFAULT -> BBPOSAccountType.DEFAULT
                AccountType.CHECKING -> BBPOSAccountType.CHEQUE
                AccountType.SAVINGS -> BBPOSAccountType.SAVING
                AccountType.CREDIT -> BBPOSAccountType.CREDIT
            }
        )
    }

    @Synchronized
    override fun selectApplication(index: Int) {
        deviceController.get().selectApplication(index)
    }

    @Synchronized
    override fun sendAuthResponse(tlvBlob: String) {
        deviceController.get().sendOnlineProcessResult(tlvBlob)
    }

    @Synchronized
    override fun sendConfirmation(confirm: Boolean) {
        deviceController.get().sendFinalConfirmResult(confirm)
    }

    /**
     * Rect takes left, top, right, bottom: the digits sit in three columns (x 8–224, 240–478,
     * 494–712) and in rows 112 pixels tall with 16-pixel gaps starting at y 648. key0 spans all
     * three columns, and the last row holds cancel, backspace and enter.
     */
    @Synchronized
    override fun startPinEntry() {
        // Fixed screen regions of the PIN pad buttons
        deviceController.get().setPinPadButtons(
            Hashtable(
                mutableMapOf(
                    "key1" to Rect(8, 648, 224, 760),
                    "key2" to Rect(240, 648, 478, 760),
                    "key3" to Rect(494, 648, 712, 760),
                    "key4" to Rect(8, 776, 224, 888),
                    "key5" to Rect(240, 776, 478, 888),
                    "key6" to Rect(494, 776, 712, 888),
                    "key7" to Rect(8, 904, 224, 1016),
                    "key8" to Rect(240, 904, 478, 1016),
                    "key9" to Rect(494, 904, 712, 1016),
                    "key0" to Rect(8, 1032, 712, 1144),
                    "cancel" to Rect(8, 1160, 224, 1272),
                    "backspace" to Rect(240, 1160, 478, 1272),
                    "enter" to Rect(494, 1160, 712, 1272),
                )
            )
        )
    }

    @Synchronized
    override fun checkforInsertedCard() {
        deviceController.get().checkCard(
            Hashtable<String, Any>().apply {
                // Restricts detection to chip insertion with a timeout value of 1, making this a
                // brief check rather than a full card prompt.
                this["checkCardMode"] = BBDeviceController.CheckCardMode.INSERT
                this["checkCardTimeout"] = 1
            }
        )
    }
}
