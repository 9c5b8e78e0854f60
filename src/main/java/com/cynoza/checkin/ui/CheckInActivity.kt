/*
 * Runs the QR check-in flow by switching between a check-in fragment on the back stack and an
 * availabilities list fragment as view-model events arrive, and by mirroring the current screen
 * into CheckInViewModel.currentScreen. While the bookings screen is shown, key events from
 * scanners that act as keyboards are collected into a buffer and submitted on Enter. Network
 * tracking runs from onStart to onStop and the snackbar observer from onResume to onPause, so each
 * pair must stay balanced. Toolbar items follow the back-stack depth, and oldConfig holds the last
 * configuration so keyboard and orientation changes can be detected.
 */
package com.cynoza.checkin.ui

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import com.cynoza.analytics.Analytics
import com.cynoza.biometric_ui.presenter.BiometricLockBinding
import com.cynoza.checkin.ui.availabilities.AvailabilitiesListFragment
import com.cynoza.checkin.ui.checkin.CheckInFragment
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.extensions.applyWindowInsets
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityCheckinBinding
import unnamed.CardReaderEventListener
import unnamed.CheckInCallback
import unnamed.CardReaderViewModel2
import unnamed.TerminalSnackbarBroadcast
import unnamed.ClearSelectionEvent
import unnamed.R.drawable as DrawableIds
import unnamed.FragmentRunnable
import unnamed.LifecycleAwareActivity
import unnamed.LoadingStartedEvent
import unnamed.LockStateListener
import unnamed.CheckInNetworkCallback
import unnamed.RefreshSignal
import unnamed.ResourceIds
import unnamed.StringResources
import unnamed.findRootView
import unnamed.loading
import unnamed.logEvent
import unnamed.setupWindowInsets
import unnamed.showSnackbar

class CheckInActivity : AppCompatActivity(), LifecycleAwareActivity {
  /**
   * Lock-state listeners are bound through BiometricLockBinding, and detachBiometric undoes the
   * binding for the same listener and activity.
   */
  override fun attachBiometric(m: LockStateListener, activity: AppCompatActivity) {
    BiometricLockBinding.subscribe(m, activity)
  }

  override fun detachBiometric(m: LockStateListener, activity: AppCompatActivity) {
    BiometricLockBinding.unsubscribe(m, activity)
  }

  /**
   * The back-stack entry makes backStackEntryCount 1, which updateMenuVisibility and onBackPressed
   * read as the scanning state.
   */
  internal fun showCheckInFragment() {
    CheckInViewModel.currentScreen = CheckInViewModel.Screen.BOOKINGS
    viewModel.toggleScanningStartedState(enabled = true)
    supportFragmentManager.commit {
      setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
      add(ResourceIds.container, CheckInFragment(), CHECK_IN_TAG)
      addToBackStack(CHECK_IN_TAG)
    }
  }

  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    // bluetooth devices pose as a keyboard
    if (event.action != KeyEvent.ACTION_UP && CheckInViewModel.currentScreen == CheckInViewModel.Screen.BOOKINGS && event.action == KeyEvent.ACTION_DOWN) {
      // Back still reaches the system so the user can leave scanning.
      if (event.keyCode == KeyEvent.KEYCODE_BACK) {
        return super.dispatchKeyEvent(event)
      }
      // With no network and offline mode off, keys are swallowed without being buffered, so
      // characters typed then are lost.
      if (viewModel.networkAvailable.value == false && !viewModel.isOfflineMode) {
        return true
      }
      if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
        // bluetooth devices send an "enter" code at the end of the scan
        viewModel.onCodeScanned(bluetoothCodeBuffer.trim().toString())
        logCheckInEvent("external_device")
        bluetoothCodeBuffer.clear()
      } else {
        // getUnicodeChar returns 0 for keys with no printable character, such as Shift, and those
        // keys are skipped.
        val c = event.getUnicodeChar(event.metaState)
        if (c > 0) {
          bluetoothCodeBuffer.append(c.toChar())
        }
      }
      // Consuming the event keeps scanner characters from reaching any focused view.
      return true
    }
    return super.dispatchKeyEvent(event)
  }
  /**
   * The settings flags are turned into strings so the bundle holds only string values.
   */
  fun logCheckInEvent(type: String) = logEvent(Analytics.Event.QR_SCAN_CHECKIN, Bundle().apply {
      putString("type", type)
      putString("dry_run", viewModel.checkInSettings.dryScan.toString())
      putString("is_custom_checkin_status", viewModel.deviceSpecificCheckInActive.toString())
  })

  internal val cardReaderViewModel: CardReaderEventListener by inject()

  internal val viewModel: CheckInViewModel by viewModel<CheckInViewModel>()
  private val connectivityManager by lazy { getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
  /**
   * The buffer fills across many key events and is emptied only after Enter.
   */
  private val bluetoothCodeBuffer by lazy { StringBuilder() }
  private val networkCallback = CheckInNetworkCallback(this, 0)

  /**
   * Returning true marks the click as handled.
   */
  internal val hideClickListener: (MenuItem) -> Boolean = {
    viewModel.onCompanySelected()
    logEvent(Analytics.Event.QR_SCAN_HIDE, null)
    true
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
    // The ids 9001 for hide and 9000 for settings are looked up again in updateMenuVisibility, so
    // they must match there.
    menu.add(Menu.NONE, 9001, Menu.NONE, StringResources.hide)
        ?.apply {
          isVisible = false // visibility is handled by updateMenuVisibility()
          setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
          setOnMenuItemClickListener(hideClickListener)
        }

    // The settings item is created only when offline mode is allowed; otherwise findItem(9000)
    // returns nothing and the safe calls skip it.
    if (viewModel.checkInRepository.isOfflineModeAllowed()) {
    menu.add(Menu.NONE, 9000, 1, StringResources.settings)
        ?.apply {
          setIcon(DrawableIds.ic_settings_light)
          isVisible = false // visibility is handled by updateMenuVisibility()
          setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

          setOnMenuItemClickListener(SettingsMenuItemClickListener(this@CheckInActivity))
        }
    }

    // The initial state is set from the current back stack, because the listener from onCreate
    // fires only on later changes.
    updateMenuVisibility()
    return true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    enableEdgeToEdge()
    super.onCreate(savedInstanceState)
    // The copy is a snapshot that onConfigurationChanged diffs against and that onResume reads for
    // the keyboard type.
    oldConfig = Configuration(resources.configuration)
    binding = ActivityCheckinBinding.inflate(layoutInflater)
    setContentView(binding.root)

    setupWindowInsets(binding.root)

    setSupportActionBar(binding.toolbar)
    binding.toolbar.setNavigationOnClickListener { v ->
      logEvent(Analytics.Event.QR_AVAILABILITY_HIDE, null)
      onBackPressedDispatcher.onBackPressed()
    }
    binding.toolbar.setNavigationIcon(DrawableIds.ic_close)
    binding.applyWindowInsets(binding.toolbar)
    // Each push or pop of the check-in fragment changes which toolbar items are shown.
    supportFragmentManager.addOnBackStackChangedListener {
      updateMenuVisibility()
    }
    viewModel.events.observe(this) { checkInEvent ->
      when (checkInEvent) {
        is RefreshSignal -> showCheckInFragment()
        is LoadingStartedEvent -> showAvailabilities()
        is ClearSelectionEvent -> finish()
      }
    }
    // A null property map gives a null bundle, and null values are stored as empty strings.
    viewModel.scanningStarted.observe(this) { (event, properties) ->
      logEvent(
          event,
          properties?.let { map ->
            Bundle().apply {
              for ((key, value) in map) {
                putString(key, value ?: "")
              }
            }
          }
      )
    }
    viewModel.loading.observe(this) {
      loading(it!!)
    }
    // This lets the view model receive this activity's lifecycle events.
    lifecycle.addObserver(viewModel)
  }

  internal fun showAvailabilities() {
    CheckInViewModel.currentScreen = CheckInViewModel.Screen.AVAIL_LIST
    viewModel.toggleScanningStartedState(enabled = false)
    // An existing list fragment is reused and asked to reload, so repeated events never add a
    // second copy; a new one is added without a back-stack entry.
    supportFragmentManager.findFragmentByTag("avails")
        ?.let {
          viewModel.fetchAvailabilities()
        }
        ?: supportFragmentManager.commit {
          add(ResourceIds.container, AvailabilitiesListFragment(), "avails")
        }
  }

  override fun onBackPressed() {
    logEvent(
        if (supportFragmentManager.backStackEntryCount == 1) {
          Analytics.Event.QR_SCAN_BACK
        } else {
          Analytics.Event.QR_AVAILABILITY_HIDE
        },
        null
    )
    super.onBackPressed()
  }

  override fun onStart() {
    super.onStart()
    // A request built with no criteria matches any network; it is unregistered in onStop.
    connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
    // If allNetworks is null or empty, the state counts as lost, so a starting state exists before
    // any callback fires.
    when(connectivityManager.allNetworks?.any()) {
      true -> viewModel.onNetworkAvailable()
      else -> viewModel.onNetworkLost()
    }
  }

  override fun onStop() {
    super.onStop()
    connectivityManager.unregisterNetworkCallback(networkCallback)
  }

  private lateinit var binding: ActivityCheckinBinding
  private lateinit var oldConfig: Configuration

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // diff returns a bitmask of changed fields, and the mask tests only the keyboard or
    // orientation bit.
    val keyboardConfigChanged = (newConfig.diff(oldConfig) and ActivityInfo.CONFIG_KEYBOARD) != 0
    val orientationChanged = (newConfig.diff(oldConfig) and ActivityInfo.CONFIG_ORIENTATION) != 0
    // The new configuration is stored before acting so that the next change is compared with this
    // one.
    oldConfig = Configuration(newConfig)
    if (keyboardConfigChanged) {
      // A QWERTY keyboard is reported as a connected scanning device; true marks a live change,
      // while onResume passes false.
      viewModel.onScanningDeviceConnectionChanged(newConfig.keyboard == Configuration.KEYBOARD_QWERTY, true)
    }
    if (orientationChanged) {
      // Nothing is rebuilt unless the check-in fragment is present.
      supportFragmentManager.findFragmentByTag(CHECK_IN_TAG) ?: return
      // Popping and then re-adding recreates the check-in fragment for the new orientation while
      // keeping a single back-stack entry.
      supportFragmentManager.popBackStack()

      showCheckInFragment()
      (supportFragmentManager.findFragmentByTag("search") ?: supportFragmentManager.findFragmentByTag("settings"))
      ?.let {
        // allowStateLoss keeps these commits from throwing if state is already saved; the open
        // search or settings fragment is removed, then passed to FragmentRunnable after a second
        // commit.
        supportFragmentManager.commit(allowStateLoss = true) {
          remove(it)
        }
        supportFragmentManager.commit(allowStateLoss = true) {
          runOnCommit(FragmentRunnable(it, 7))
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    viewModel.onScanningDeviceConnectionChanged(oldConfig.keyboard == Configuration.KEYBOARD_QWERTY, false)
    (cardReaderViewModel as CardReaderViewModel2).snackbarDispatcher.observe(this) {
      it?.consume {
        val view = findRootView()
        showSnackbar(view, it as TerminalSnackbarBroadcast)
      }
    }
  }

  override fun onPause() {
    super.onPause()
    (cardReaderViewModel as CardReaderViewModel2).snackbarDispatcher.removeObservers(this)
  }

  private fun updateMenuVisibility() {
    // Any count other than 0 or 1 leaves both items as they are.
    when (supportFragmentManager.backStackEntryCount) {
      // At the root, hide is never shown and settings follows whether offline mode is allowed.
      0 -> {
        binding.toolbar
            .menu
            .findItem(9001)
            ?.isVisible = false

        binding.toolbar
            .menu
            .findItem(9000)
            ?.isVisible = viewModel.checkInRepository.isOfflineModeAllowed()
      }

      1 -> {
        binding.toolbar
            .menu
            .findItem(9001)
            ?.isVisible = true

        binding.toolbar
            .menu
            .findItem(9000)
            ?.isVisible = false
      }
    }
  }


  companion object {
    /**
     * The tag names both the fragment and its back-stack entry, so orientation handling can find
     * it.
     */
    internal const val CHECK_IN_TAG = "check_in"

    /** The web container that started scanning; it opens bookings (WebContainerActivity sets it). */
    @JvmStatic var callback: CheckInCallback? = null
  }
}
