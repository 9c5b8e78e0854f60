/*
 * Decides, each time the app's lifecycle starts, whether to show the biometric lock screen, and
 * reports biometry settings to analytics. Activities that are both LifecycleAwareActivity and
 * AppCompatActivity attach this observer when created and detach it when destroyed. onStop records
 * a timestamp, and the next onStart measures the time away from it. If the logged-in user's
 * company has an enabled config whose interval is not LOGIN_ONLY, and that time reached the
 * interval or is unknown, a LaunchIntentEvent for BiometricLockActivity goes into eventQueue.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.cynoza.data.biometry.BiometryConfig
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.biometry.BiometryInterval
import com.cynoza.data.model.Company
import com.cynoza.data.user.UserRepository

class BiometricLockObserver(val analytics: AnalyticsTracker2, val biometric: BiometricAuth, biometryConfigRepository: BiometryConfigRepository, timeSource: TimeSource, userRepository: UserRepository, appRouter: SettingsIntentFactory) : Clearable, LockStateListener, Application.ActivityLifecycleCallbacks {
	/**
	 * Holds the lock-screen launch event that onStart queues.
	 */
	val eventQueue: CacheStore<LockEvent> = CacheStore(1)
	val biometryConfigRepository: BiometryConfigRepository = biometryConfigRepository
	val timeSource: TimeSource = timeSource
	val userRepository: UserRepository = userRepository
	val appRouter: SettingsIntentFactory = appRouter
	/**
	 * A value of -1 means no stop has been recorded; onStart treats any value of 0 or less as an
	 * unknown time away.
	 */
	var lastStopTimeMillis: Long = -1

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		if (activity is LifecycleAwareActivity) {
			// Only proceed if the activity is an AppCompatActivity.
			val appCompatActivity: AppCompatActivity?
			appCompatActivity = if (activity is AppCompatActivity) activity else return
			activity.attachBiometric(this, appCompatActivity)
		}
	}

	override fun onActivityDestroyed(activity: Activity) {
		if (activity is LifecycleAwareActivity) {
			// Only proceed if the activity is an AppCompatActivity.
			val appCompatActivity: AppCompatActivity?
			appCompatActivity = if (activity is AppCompatActivity) activity else return
			activity.detachBiometric(this, appCompatActivity)
		}
	}

	override fun onStart(owner: LifecycleOwner) {
		// Uses the same clock as onStop, so the difference is monotonic; for example, a stop at
		// 10000 and a start at 70000 give 60000.
		val nowMillis = SystemClock.elapsedRealtime()
		var millisSinceLastStop = nowMillis - lastStopTimeMillis
		@Suppress("KotlinConstantConditions") if (lastStopTimeMillis <= 0L) millisSinceLastStop = -1
		// The reset means a second start without a new stop counts as an unknown time away, which
		// locks when biometry is enabled.
		lastStopTimeMillis = -1L
		var company: Company? = null
		var biometryConfig: BiometryConfig? = null
		var intervalName: String? = null
		var biometryEnabled: Boolean
		// When this or the company checks below fail, the fallback calls report a null interval
		// and biometry as disabled, because biometryConfig is still null there.
		if (userRepository.isUserLoggedIn() && biometric.isAvailable) {
			company = userRepository.loggedInCompany
			if (company != null) {
				val companyName = company!!.shortname
				if (!companyName.isNullOrEmpty()) {
					biometryConfig = biometryConfigRepository.biometryConfig(companyName, userRepository.username)
					biometryEnabled = biometryConfig != null && biometryConfig.state
					val biometryAvailable = biometric.isAvailable
					if (biometryEnabled) {
						intervalName = biometryConfig?.interval?.analyticsName
							?: BiometryConfig.defaultInterval.analyticsName
					}
					analytics.setBiometryProperties(intervalName, biometryAvailable, biometryEnabled)
					// LOGIN_ONLY never locks on start; otherwise an unknown time away (-1) always
					// locks. A time of 60000 against a 60000 interval also locks.
					if (biometryEnabled && biometryConfig!!.interval !== BiometryInterval.LOGIN_ONLY) {
						// Lock only when the app was away at least as long as the configured interval
						if (millisSinceLastStop <= 0L || millisSinceLastStop >= biometryConfig.millisInterval) {
							val intent = Intent("android.intent.action.VIEW")
								.setClassName(appRouter.intentFactory.context, "com.cynoza.biometric_ui.lockscreen.BiometricLockActivity")
							eventQueue.add(LaunchIntentEvent(intent))
						}
					}
					// Returns so that the fallback analytics call below does not report the
					// properties a second time.
					return
				}
			}
			biometryEnabled = biometryConfig != null && biometryConfig.state
			analytics.setBiometryProperties(intervalName, biometric.isAvailable, biometryEnabled)
			return
		}
		biometryEnabled = biometryConfig != null && biometryConfig.state
		analytics.setBiometryProperties(intervalName, biometric.isAvailable, biometryEnabled)
	}

	override fun onStop(owner: LifecycleOwner) {
		lastStopTimeMillis = SystemClock.elapsedRealtime()
	}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
	}

	override fun onActivityStopped(activity: Activity) {
	}

	override fun onActivityStarted(activity: Activity) {
	}

	override fun onActivityResumed(activity: Activity) {
	}

	override fun onActivityPaused(activity: Activity) {
	}
}
