/*
 * Translates generic reader requests into BBPOS device calls. enableDevice builds a Hashtable of
 * card-check and EMV settings from a ReaderConfiguration, sets the kernel's transaction type, then
 * hands the table to startEmv. disableDevice cancels a pending card check. Connect, disconnect and
 * reader-info requests pass straight through to the injected connection and info controllers,
 * which the management controller also receives.
 */
package com.stripe.core.bbpos

import android.util.Log
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.bbpos.emv.CheckCardModeConverter
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderConfiguration
import com.stripe.core.hardware.ReaderController
import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.hardware.emv.CombinedKernelInterface
import com.stripe.core.hardware.emv.TransactionType
import com.stripe.core.time.Clock
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.CurrencyCodeMapper

@Singleton
class BBPOSReaderController @Inject constructor(
    kernelInterface: CombinedKernelInterface,
    private val clock: Clock,
    private val deviceController: BBPOSDeviceController,
    private val bbposReaderConnectionController: BBPOSReaderConnectionController,
    private val bbposReaderInfoController: BBPOSReaderInfoController
) : ReaderController(kernelInterface) {

    /**
     * An idle card status leaves the device untouched, and every other status cancels the pending
     * card check.
     */
    override fun disableDevice(cardStatus: CardStatus) {
        Log.i(TAG, "disableDevice $cardStatus")
        when (cardStatus) {
            CardStatus.CARD_IDLE -> {
                // Do nothing
            }
            else -> {
                deviceController.cancelCheckCard()
            }
        }
    }

    override fun enableDevice(configuration: ReaderConfiguration) {
        Log.i(TAG, "enableDevice")

        // The keys are the string names that startEmv reads, so a misspelled key silently drops
        // that setting.
        val params = Hashtable<String, Any?>()
        params.put(
            "checkCardMode",
            CheckCardModeConverter.toCheckCardMode(configuration.readersEnabled)
        )

        // The when is used as a value and so must cover every configuration transaction type; a
        // new type fails compilation until it is mapped here.
        val paramsTransactionType = when (configuration.transactionType) {
            ReaderConfiguration.TransactionType.GOODS -> {
                BBDeviceController.TransactionType.GOODS
            }
            ReaderConfiguration.TransactionType.REFUND -> {
                BBDeviceController.TransactionType.REFUND
            }
        }
        params.put("transactionType", paramsTransactionType)
        // This is set before startEmv is called below, so the kernel has it before the EMV session
        // starts.
        kernelInterface.setTransactionType(configuration.emvTransactionType)
        // Without a currency, the amount is read as minor units with two decimals, so a value of
        // 1234 becomes "12.34".
        if (configuration.transactionAmount.currency == null) {
            // ISO 4217 code for US dollar
            params.put("currencyCode", "840")
            // 2 decimal places
            params.put("currencyExponent", 2)

            val amount = BigDecimal.valueOf(configuration.transactionAmount.value)
            params.put("amount", amount.movePointLeft(2).toPlainString())
        } else {
            // The alphabetic code is mapped to its numeric code string, and the default fraction
            // digits set both the exponent and how far the point moves: with 0 digits 1234 stays
            // "1234", and with 3 it becomes "1.234".
            val currencyCode = configuration.transactionAmount.currency!!.currencyCode
            params.put(
                "currencyCode",
                CurrencyCodeMapper.lookup(currencyCode).numericCode.toString()
            )
            params.put("currencyExponent", configuration.transactionAmount.currency!!.defaultFractionDigits)
            val amount = BigDecimal.valueOf(configuration.transactionAmount.value)

            params.put("amount", amount.movePointLeft(configuration.transactionAmount.currency!!.defaultFractionDigits).toPlainString())
        }
        // Quick chip stays enabled only for QUICK transactions; any other type sends true.
        params.put(
            "disableQuickChip",
            configuration.emvTransactionType != TransactionType.QUICK
        )
        // One hour
        params.put("checkCardTimeout", 60 * 60)
        params.put("selectApplicationTimeout", 90)
        params.put("selectAccountTypeTimeout", 90)
        // The time comes from the injected Clock and is formatted as twelve digits with 24-hour
        // hours, and Locale.US keeps the digits ASCII.
        val terminalTime = Date(clock.currentTimeMillis())
        val sdf = SimpleDateFormat("yyMMddHHmmss", Locale.US)
        params.put("terminalTime", sdf.format(terminalTime))

        deviceController.startEmv(params)
    }

    override fun connect(reader: Reader) {
        bbposReaderConnectionController.connect(reader)
    }

    override fun disconnect(reader: Reader) {
        bbposReaderConnectionController.disconnect(reader)
    }

    override fun requestReaderInfo() {
        bbposReaderInfoController.requestReaderInfo()
    }

    companion object {
        const val TAG = "BBPOSReaderController"
    }
}
