package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * An activity that the BiometricLockObserver attaches to when it is created and detaches from when
 * it is destroyed, so that it can show the lock screen.
 */
interface LifecycleAwareActivity {
    fun attachBiometric(listener: LockStateListener, activity: AppCompatActivity)

    fun detachBiometric(listener: LockStateListener, activity: AppCompatActivity)
}
