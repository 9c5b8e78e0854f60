/*
 * Defines canned request and response exchanges for emulating a BBPOS card reader behind a
 * BBPOSDeviceController and its BBDeviceControllerListener. Each Conversation pairs an Input with
 * an ordered list of lambdas. The Input is a controller method name with its arguments written as
 * strings, and each lambda fires one listener callback. The constants cover a chip payment from
 * serial connect and device info through EMV start, application selection, optional final
 * confirmation and the online result, plus card checks, cancellation and a non-chip card. Several
 * constants share an identical Input, so the reply to a given call depends on which constant a
 * scenario picks.
 */
package com.stripe.core.bbpos.emulator

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.bbpos.BBPOSDeviceController
import com.stripe.core.bbpos.emulator.core.Conversation
import com.stripe.core.bbpos.emulator.core.Input
import java.util.Hashtable

const val US_CURRENCY_CODE = 840

/** The start serial message that BBPOS sends */
val START_SERIAL = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("startSerial", listOf()),
    listOf({ listener -> listener.onSerialConnected() })
)

/** The get device info message that BBPOS sends */
val GET_DEVICE_INFO = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("getDeviceInfo", listOf()),
    listOf({
        // Device info is handed over as a Hashtable built from a Kotlin map of fixed string
        // values, because the callback takes a Hashtable. The battery level is the string "95",
        // not a number, and the pinKsn value is a literal that is not derived from anything else
        // in this file.
        listener ->
        listener.onReturnDeviceInfo(Hashtable(
            mapOf(
                "batteryPercentage" to "95",
                "terminalSettingVersion" to "SZZZ_Generic_v8",
                "deviceSettingVersion" to "SZZZ_Generic_v8",
                "firmwareVersion" to "5.00.01.05",
                "hardwareVersion" to "",
                "pinKsn" to "88888A04100029E00002"
            )
        ))
    })
)

/** The start EMV processing message that BBPOS sends */
val START_EMV_PROCESSING = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("startEmv", listOf("_")),
    listOf(
        { listener -> listener.onRequestDisplayText(BBDeviceController.DisplayText.PRESENT_CARD, "") },
        { listener -> listener.onWaitingForCard(BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP) },
        { listener -> listener.onRequestDisplayText(BBDeviceController.DisplayText.PROCESSING, "") },
        { listener -> listener.onRequestSelectApplication(STANDARD_APP_LIST) }
    )
)

/** The select application message that BBPOS sends */
val SELECT_APPLICATION = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("selectApplication", listOf(0.toString())),
    listOf(
        { listener -> listener.onRequestDisplayText(BBDeviceController.DisplayText.REMOVE_CARD, "") },
        {
            // This reply has the same Input as SELECT_APPLICATION_WITH_CONFIRMATION_REQUEST,
            // "selectApplication" with the argument "0". This path goes straight to the online
            // request after showing REMOVE_CARD. The other path stops at onRequestFinalConfirm and
            // needs SEND_FINAL_CONFIRMATION_RESULT to reach the same request.
            listener ->
            listener.onRequestOnlineProcess(QUICK_CHIP_STANDARD_ONLINE_AUTH_REQUEST)
        }
    )
)

/** The select application message that BBPOS sends */
val SELECT_APPLICATION_WITH_CONFIRMATION_REQUEST = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("selectApplication", listOf(0.toString())),
    listOf(
        { listener -> listener.onRequestFinalConfirm() }
    )
)

/** The send final confirm result message that BBPOS sends */
val SEND_FINAL_CONFIRMATION_RESULT = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("sendFinalConfirmResult", listOf(true.toString())),
    listOf(
        { listener -> listener.onRequestDisplayText(BBDeviceController.DisplayText.PLEASE_WAIT, "") },
        {
            // The argument is the string "true", not a Boolean. This is the confirmation branch's
            // route to the same QUICK_CHIP_STANDARD_ONLINE_AUTH_REQUEST that SELECT_APPLICATION
            // sends, shown with PLEASE_WAIT instead of REMOVE_CARD.
            listener ->
            listener.onRequestOnlineProcess(QUICK_CHIP_STANDARD_ONLINE_AUTH_REQUEST)
        }
    )
)

/** The send online process result message that BBPOS sends */
val SEND_ONLINE_PROCESS_RESULT_DECLINE_OFFLINE = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("sendOnlineProcessResult", listOf("8A023035")),
    listOf(
        { listener -> listener.onRequestDisplayText(BBDeviceController.DisplayText.DECLINED, "") },
        {
            // The decline and approve conversations differ only in the expected result string and
            // the display text and transaction result they report. Both return the same
            // QUICK_CHIP_FINAL_TLV_BLOB, so the batch data is identical for either outcome.
            listener ->
            listener.onReturnBatchData(QUICK_CHIP_FINAL_TLV_BLOB)
        },
        { listener -> listener.onReturnTransactionResult(BBDeviceController.TransactionResult.DECLINED) }
    )
)

/** The send online process result message that BBPOS sends */
val SEND_ONLINE_PROCESS_RESULT_APPROVE = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("sendOnlineProcessResult", listOf("8A023030")),
    listOf(
        { listener -> listener.onRequestDisplayText(BBDeviceController.DisplayText.APPROVED, "") },
        {
            // The batch data comes before onReturnTransactionResult here, the same order as in the
            // decline case. A listener that acts on the result can therefore already hold the
            // batch blob.
            listener ->
            listener.onReturnBatchData(QUICK_CHIP_FINAL_TLV_BLOB)
        },
        { listener -> listener.onReturnTransactionResult(BBDeviceController.TransactionResult.APPROVED) }
    )
)

/** The check card message that BBPOS sends - responds with card inserted */
val CHECK_CARD_STILL_INSERTED = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("checkCard", listOf("{checkCardMode=INSERT, checkCardTimeout=1}")),
    listOf(
        { listener -> listener.onWaitingForCard(BBDeviceController.CheckCardMode.INSERT) },
        {
            // The argument is written in the key=value form that Java maps print, but it is a
            // literal string. Its key order and spacing are part of the expected argument. The
            // card data passed with INSERTED_CARD is an empty Hashtable.
            listener ->
            listener.onReturnCheckCardResult(
                BBDeviceController.CheckCardResult.INSERTED_CARD,
                Hashtable()
            )
        }
    )
)

/** The check card message that BBPOS sends - responds with no card inserted */
val CHECK_CARD_REMOVED = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("checkCard", listOf("{checkCardMode=INSERT, checkCardTimeout=1}")),
    listOf(
        { listener -> listener.onWaitingForCard(BBDeviceController.CheckCardMode.INSERT) },
        {
            // This conversation has exactly the same Input as CHECK_CARD_STILL_INSERTED, and only
            // the result differs: NO_CARD instead of INSERTED_CARD, again with an empty Hashtable.
            listener ->
            listener.onReturnCheckCardResult(
                BBDeviceController.CheckCardResult.NO_CARD,
                Hashtable()
            )
        }
    )
)

/** The cancel check card message that BBPOS sends */
val CANCEL_CHECK_CARD = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("cancelCheckCard", listOf()),
    listOf(
        { listener -> listener.onReturnCancelCheckCardResult(true) }
    )
)

/** A list of standard apps with their TLV blobs */
val STANDARD_APP_LIST = arrayListOf(
    STRIPE_TEST_CARD_CREDIT_APPLICATION_TLV_BLOB,
    STRIPE_TEST_CARD_PIN_CREDIT_APPLICATION_TLV_BLOB
)

/**
 * The start EMV processing message that BBPOS sends, but this time without an IC card inserted
 */
val START_EMV_NO_ICC_CARD_INSERTED = Conversation<BBPOSDeviceController, BBDeviceController.BBDeviceControllerListener>(
    Input("startEmv", listOf("_")),
    listOf(
        { listener -> listener.onRequestDisplayText(BBDeviceController.DisplayText.PRESENT_CARD, "") },
        { listener -> listener.onWaitingForCard(BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP) },
        { listener -> listener.onRequestDisplayText(BBDeviceController.DisplayText.NOT_ICC_CARD, "") },
        { listener -> listener.onReturnBatchData("") },
        {
            // Unlike START_EMV_PROCESSING, this branch never calls onRequestSelectApplication. The
            // flow ends here with NOT_ICC after an empty batch, and no selectApplication call
            // follows it.
            listener ->
            listener.onReturnTransactionResult(BBDeviceController.TransactionResult.NOT_ICC)
        }
    )
)

/**
 * This is declared const, like the other literals below, so it is inlined at compile time. Code
 * earlier in the file can therefore use these values regardless of where they are declared.
 */
const val STRIPE_TEST_CARD_CREDIT_APPLICATION_AID = "A000000003101001"
/**
 * This is a plain display name, kept as a separate constant from the TLV blob.
 */
const val STRIPE_TEST_CARD_CREDIT_APPLICATION_NAME = "Stripe Credit"
/**
 * This is the first entry of STANDARD_APP_LIST, which START_EMV_PROCESSING offers through
 * onRequestSelectApplication. The hex is a fixed literal, and nothing in the code ties it to the
 * AID and name constants above it.
 */
const val STRIPE_TEST_CARD_CREDIT_APPLICATION_TLV_BLOB = "500B56697361204372656469744F08A0000000031010018701019F120D53747269706520437265646974"

/**
 * This has the same length and form as the credit AID above and differs from it only in its final
 * digits.
 */
const val STRIPE_TEST_CARD_PIN_CREDIT_APPLICATION_AID = "A000000003101002"
/**
 * This name, like the one above, sits beside its blob as a standalone constant.
 */
const val STRIPE_TEST_CARD_PIN_CREDIT_APPLICATION_NAME = "Stripe PIN Credit"
/**
 * This is the second entry of STANDARD_APP_LIST, so it follows the plain credit application in the
 * list given to the listener. As with the first blob, editing the AID or name constants leaves
 * this hex unchanged.
 */
const val STRIPE_TEST_CARD_PIN_CREDIT_APPLICATION_TLV_BLOB = "500B56697361204372656469744F08A0000000031010028701029F12105374726970652050494E204372656469"

/* -----------------------
- Raw messages
------------------------- */

// Batch data returned after an online authorization
@Suppress("MaxLineLength")
const val QUICK_CHIP_FINAL_TLV_BLOB =
    "C30A88888804100186E0002DC408405551FFFFFF9969C582018081FCE418098C91F6A7BB63F4052717230823C38EB3C9E105A1809F5F037B869ED189022F833CB995C6C6DA8C5754B58891A58818D45F49E361EA69CA9057FE47BC420A18E12712C5D69A8783FEDBD6A50AF83780F7B1AE7999868D5644496A5F557D9409A0AE426F68D3987890DC9D570890A3BB5DF5F8F94CC8B42C1BFCC29A0629BA4F49FAB6BE33C2B373C3C38273678E78AE452A99C635DCF47A0786783AA4EDE882F1CE406D6E8150D38AFB251EF6134DDBB9786133667579F61FDDAF55F1214C45F9A66FDF533F838294165C7726C91ED5A113FD2A42A515B1C5246C93DB65F6739AC6C4597232F338C2ADB8CAE520B38E854AF48D40889CEDF2F4FEE4F39E28DEC3ABD86095DEF1B10ECE028BAF445B05512DB5F8A053F7D411A022E392C3D798E0256B68303D3AB06293F1133F2002DEE778CECEB6EA766C37646DB14C9B8766D2E7443E4B52BCB7420E8FC9D89CC05F630D9CDE1213D56C04B3845276C21F177F80F9A199387C4BCC65663D59DA66D0E87B1A295BA219F023A7672DDF080C46000404100003E00000008ADC10D7A20AD7925E8E4BA4F66C565D7FE0A3C81865B536FCE228DBDB122EEB9022A3842C2B9EB67DA07D5630C70A88888B04100125E000284F08A0000000031010015F24032303315F2A02084082021C008408A000000003101001950580000080009A032103239B0268009C01009F02060000000050019F03060000000000009F0608A0000000031010019F100706310A0321B0009F120D537472697065204372656469749F1A0208409F1C0831313232333334349F26087478C4381F93A8F19F2701009F330360B8C89F34035E03009F3501219F360200149F370458BB09619F390105DF826E0F575343353133303334303030303133DF834F0F575343353133303334303030303133DF83620101"

// Online authorization request for the standard credit application
@Suppress("MaxLineLength")
const val QUICK_CHIP_STANDARD_ONLINE_AUTH_REQUEST =
    "C00A88888851900028E0000FC408424242FFFFFF9999C28201A8A00E0D2D7AF4023D298799940A6EAECA807D8FBB5E474E6439C2F043372E0473C676395BBE7627F70F2F49257864EADF5514E1C6E21300446D5D41B2B102FE7E118BA0942FF2D50647BF19432A8C80582BF528DE83ED8913445932328BB8296DA229BF1CC9BAB213F6F80032D85B746D3A4D1F5F597E49CEF890182868717AC0B4CA8A5EA1C44335B1F86E6C697F77F36BD20296FF239ABEE3F80F017A6E3BF8E656EB6B56610C8CC0E07CA2103A51FF8CD3A9DC9C49D4A2C7A26B305B956E937573393074624F7AEA2202605664A4880B60388463E2E930086190F7F6E23307388910977DB7495D3EA0BED37ED82938F1C9B745FD3B15BE412563867E9A23E103A92D92914548558DD24F4A46A356BCFEA529F9819C662B6F5AF3EA21242CC05E2B72B5C090D315BC30EE78F39E4809C98CF9E269E1B254FAADD7C9B7DB8C1CBA5F710F47DF8ECB1C9AD0896F1937433E1EABF47AFAF940741EA485470275DE3A4641A2D9DD9F101E8A93ED4D7932F045FEAC29FFEAE9EB9CEDD6C1FEE9E13D5865EEF1CB0FC069E8EC696354CFFC57FE753138ACD197BEBECEB5E1D0C3079E215DE534B8F38590C70A88888B51900023E0000DC8180521925DCBA354D62693B6A177913CEEF38BCD9B149195104F08A0000000031010015F24032112315F2A02084082020000950500000000009A035002239B0200009C01009F02060000005001009F03060000000000009F0607A00000000310109F100706310A03A000009F120D537472697065204372656469749F1A0208409F1C0831313232333334349F2608CE52E8D7144F711A9F2701809F330360B8009F34031E00009F360200379F37049BE880E29F390107DF826E0F575343353038393437303030303033DF834F0F575343353038393437303030303033DF080A88888951900027E0000DCD084475012097520310"
