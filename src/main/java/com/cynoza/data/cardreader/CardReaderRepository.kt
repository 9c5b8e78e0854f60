/*
 * Keeps card reader settings and live reader state. The last reader id, NFC flag, payment
 * collection type and simulation flags go to the "cardreader" preferences store. Connection
 * states, EMV token and location live only in RxJava BehaviorSubjects, so a new subscriber gets
 * the latest value. The NFC flag and collection type are written to preferences first and then
 * pushed to their subjects. Login and logout reset the notification flags, and logout also blanks
 * the token and location.
 */
package com.cynoza.data.cardreader

import com.cynoza.data.SharedPreferencesManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class CardReaderRepository(private val sharedPreferencesManager: SharedPreferencesManager) {

    companion object {
        const val CARD_READER_PREFS_NAME = "cardreader"
        const val CARD_READER_ID_KEY = "cardReaderID"
        const val NFC_ENABLED_KEY = "nfcEnabled"
        const val PAYMENTS_COLLECTION_TYPE_KEY = "paymentsCollectionType"
        const val CARD_READER_SIMULATION_KEY = "cardReadersSimulation"
        const val CARD_READER_SIMULATION_UPDATE_REQUIRED_KEY = "cardReadersSimulationUpdateRequired"
    }

    enum class PaymentsCollectionType(val value: String) {
        BT_EMV("bluetooth-emv"),
        NFC("nfc");

        companion object {
            fun defaultValue() = BT_EMV

            /**
             * Indexes by declaration order, so BT_EMV is 0 and NFC is 1, and any other index
             * throws ArrayIndexOutOfBoundsException.
             */
            fun enumForIndex(index: Int) = values()[index]

            /**
             * Returns null for an unknown string, and getPaymentCollectionType then falls back to
             * BT_EMV.
             */
            fun enumForValue(value: String) = values().find { it.value == value }
        }
    }

    /**
     * In-memory flags that are not persisted; login and logout reset them.
     */
    var shouldNotifyAutoConnectFailed = true
    var shouldNotifyFirmwareUpdateFinished = false
    var shouldNotifyDeviceDisconected = true

    val isEmvSimulated: Boolean
        get() = false

    val isEmvSimulatedUpdateRequired: Boolean
        get() = sharedPreferencesManager.getBoolean(
            CARD_READER_PREFS_NAME,
            CARD_READER_SIMULATION_UPDATE_REQUIRED_KEY,
            false
        )

    /**
     * Lazy, so the stored flag is read when the subject is first touched, either by an observer or
     * by saveNfcEnabledState.
     */
    private val nfcEnabledStateSubject: BehaviorSubject<Boolean> by lazy {
        BehaviorSubject.createDefault(nfcEnabledState)
    }

    /*
    Notify interested parties of changes in card readers state
    */
    val nfcEnabledState: Boolean
        get() = sharedPreferencesManager.getBoolean(CARD_READER_PREFS_NAME, NFC_ENABLED_KEY, false)
    fun getNfcEnabledStateObservable(): Observable<Boolean> = nfcEnabledStateSubject

    private val paymentCollectionTypeSubject: BehaviorSubject<PaymentsCollectionType> by lazy {
        BehaviorSubject.createDefault(getPaymentCollectionType())
    }

    /**
     * Maps the stored string back to the enum, so a missing key and an unrecognized value both
     * yield BT_EMV, while a stored "nfc" gives NFC.
     */
    fun getPaymentCollectionType() = (
            sharedPreferencesManager.getString(
                CARD_READER_PREFS_NAME,
                PAYMENTS_COLLECTION_TYPE_KEY
            )
                ?.let { PaymentsCollectionType.enumForValue(it) }
                ?: PaymentsCollectionType.defaultValue()
            )

    fun getPaymentCollectionTypeObservable(): Observable<PaymentsCollectionType> = paymentCollectionTypeSubject

    /**
     * Starts as an empty string, so subscribers and getEmvConnectionState see a value before any
     * state is saved.
     */
    private val emvConnectionStateSubject = BehaviorSubject.createDefault("")
    fun getEmvConnectionStateObservable(): Observable<String> = emvConnectionStateSubject

    private val nfcConnectionStateSubject = BehaviorSubject.createDefault("")
    fun getNfcConnectionStateObservable(): Observable<String> = nfcConnectionStateSubject

    /**
     * Has no initial value, so subscribers receive nothing until saveEmvToken,
     * saveReaderDisconnected or logout emits.
     */
    private val emvTokenSubject: BehaviorSubject<String> = BehaviorSubject.create()
    fun getEmvTokenObservable(): Observable<String> = emvTokenSubject

    private val emvLocationSubject: BehaviorSubject<String> = BehaviorSubject.create()
    fun getEmvLocationObservable(): Observable<String> = emvLocationSubject

    fun getEmvConnectionState(): String? = emvConnectionStateSubject.value
    fun getNfcConnectionState(): String? = nfcConnectionStateSubject.value

    fun login() {
        shouldNotifyDeviceDisconected = true
    }

    /**
     * Unlike login, this turns off the disconnect notification and blanks the token and location,
     * but it leaves the stored reader id in place.
     */
    fun logout() {
        shouldNotifyAutoConnectFailed = true
        shouldNotifyFirmwareUpdateFinished = false
        shouldNotifyDeviceDisconected = false
        emvTokenSubject.onNext("")
        emvLocationSubject.onNext("")
    }

    fun saveReaderSimulation(isEnabled: Boolean) {
        sharedPreferencesManager.save(CARD_READER_PREFS_NAME, CARD_READER_SIMULATION_KEY, isEnabled)
    }

    fun saveReaderUpdateRequired(isRequired: Boolean) {
        sharedPreferencesManager.save(
            CARD_READER_PREFS_NAME,
            CARD_READER_SIMULATION_UPDATE_REQUIRED_KEY,
            isRequired
        )
    }

    fun getLastConnectedCardReaderId(): String? {
        return sharedPreferencesManager.getString(CARD_READER_PREFS_NAME, CARD_READER_ID_KEY, null)
    }

    fun clearLastReaderId() {
        sharedPreferencesManager.remove(CARD_READER_PREFS_NAME, CARD_READER_ID_KEY)
    }

    /**
     * Clears only the in-memory token and location; the saved reader id stays until
     * clearLastReaderId.
     */
    fun saveReaderDisconnected() {
        emvTokenSubject.onNext("")
        emvLocationSubject.onNext("")
    }

    fun saveEmvToken(token: String, location: String) {
        emvTokenSubject.onNext(token)
        emvLocationSubject.onNext(location)
    }

    /** The Tap to Pay payment whose PIN step runs. */
    var nfcPaymentIntentId: String? = null
        private set

    /**
     * Held only in memory, and neither logout nor disconnect resets it.
     */
    fun saveNfcPaymentIntent(id: String) {
        nfcPaymentIntentId = id
    }

    fun saveReaderConnected(readerId: String) {
        sharedPreferencesManager.save(CARD_READER_PREFS_NAME, CARD_READER_ID_KEY, readerId)
    }

    fun saveNfcConnectionState(state: String) {
        nfcConnectionStateSubject.onNext(state)
    }

    fun saveReaderConnectionState(state: String) {
        emvConnectionStateSubject.onNext(state)
    }

    /**
     * Persists before emitting, so an observer that reads nfcEnabledState on the new value gets
     * that same value.
     */
    fun saveNfcEnabledState(isEnabled: Boolean) {
        sharedPreferencesManager.save(CARD_READER_PREFS_NAME, NFC_ENABLED_KEY, isEnabled)
        nfcEnabledStateSubject.onNext(isEnabled)
    }

    /**
     * Stores the enum's string value, e.g. NFC is saved as "nfc", then emits the enum itself.
     */
    fun savePaymentCollectionType(type: PaymentsCollectionType) {
        sharedPreferencesManager.save(CARD_READER_PREFS_NAME, PAYMENTS_COLLECTION_TYPE_KEY, type.value)
        paymentCollectionTypeSubject.onNext(type)
    }
}
