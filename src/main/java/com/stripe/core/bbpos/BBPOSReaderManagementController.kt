/*
 * Routes reader-management requests to the BBPOS layer. Connect, disconnect and reader info go to
 * the shared connection and info controllers. signData hex-encodes the bytes, converts the
 * encryption method to the device controller's enum, and passes both in a Hashtable to
 * encryptDataWithSettings.
 */
package com.stripe.core.bbpos

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.bytearray.Extensions.toHexString
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderManagementController
import java.util.Hashtable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BBPOSReaderManagementController @Inject constructor(
    private val deviceController: BBPOSDeviceController,
    private val bbposReaderConnectionController: BBPOSReaderConnectionController,
    private val bbposReaderInfoController: BBPOSReaderInfoController
) : ReaderManagementController() {

    companion object {
        const val TAG = "BBPOSReaderManagementController"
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

    /**
     * The when is used as a value and so must cover every EncryptionMethod; a new method fails
     * compilation until it is mapped here.
     */
    private fun getBbposEncryptionMethod(encryptionMethod: EncryptionMethod):
        BBDeviceController.EncryptionMethod = when (encryptionMethod) {
        EncryptionMethod.AES_CMAC -> BBDeviceController.EncryptionMethod.AES_CMAC
        EncryptionMethod.MAC_ANSI_X9_19 -> BBDeviceController.EncryptionMethod.MAC_ANSI_X9_19
    }

    override fun signData(data: ByteArray, encryptionMethod: EncryptionMethod) {
        val encryptDataWithSettings = Hashtable<String, Any>()
        // The bytes are sent as a hex string, so a 16-byte input becomes 32 characters.
        encryptDataWithSettings.put("data", data.toHexString())
        encryptDataWithSettings.put("encryptionMethod", getBbposEncryptionMethod(encryptionMethod))
        deviceController.encryptDataWithSettings(encryptDataWithSettings)
    }
}
