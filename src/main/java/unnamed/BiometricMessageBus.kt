package unnamed

import com.cynoza.biometric.services.BiometricMessaging
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Carries biometric login messages from the data layer to the screens; the last message is kept
 * until a screen replaces it with EMPTY.
 */
open class BiometricMessageBus : BiometricListener {
    val messages: Subject<BiometricMessaging.Message> =
        BehaviorSubject.createDefault(BiometricMessaging.Message.EMPTY)
}
