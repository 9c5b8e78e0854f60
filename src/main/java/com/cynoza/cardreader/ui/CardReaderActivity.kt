/*
 * Shows the card reader discovery screen, which first needs location permission and then an
 * enabled Bluetooth adapter before reader discovery starts and the view model is observed.
 * ensureBluetoothReady is the single gate: it returns false while waiting for the user, and the
 * retry comes from onRequestPermissionsResult or onResume. Once the checks pass, it sets the
 * reconnecting or connected state, starts discovery on the view model's terminal service and keeps
 * the subscription in the view model's compositeDisposable. On back press, a reader update running
 * in the fragment shows a warning dialog instead of leaving the screen.
 */
package com.cynoza.cardreader.ui

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cynoza.R
import com.cynoza.cardreader.CardReaderViewModel
import com.stripe.stripeterminal.model.external.Reader
import unnamed.Analytics
import unnamed.CancelDiscoveryAction
import unnamed.CardReaderFragment
import unnamed.CardReaderSession
import unnamed.DiscoveryErrorHandler
import unnamed.DiscoveryResultHandler
import unnamed.DismissClickListener
import unnamed.EmvHelpClickListener
import unnamed.Extensions
import unnamed.NavigationClickListener
import unnamed.ReaderItemClickListener
import unnamed.ReaderListAdapter
import unnamed.ReaderState
import unnamed.ReaderStateObserver
import unnamed.RxUtils
import unnamed.al2
import unnamed.b6
import unnamed.bn2
import unnamed.e0
import unnamed.ol2
import unnamed.q6

class CardReaderActivity : AppCompatActivity() {

	/**
	 * Resolved on first use, which comes only after the permission check in ensureBluetoothReady
	 * or in onResume.
	 */
	private val bluetoothAdapter by lazy { 
		(getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter 
	}

	/**
	 * Set only when the Bluetooth settings dialog is shown, so onResume retries the checks only
	 * after that detour.
	 */
	private var awaitingBluetooth = false

	@JvmField
	var fragment: CardReaderFragment? = null
	val readerAdapter by lazy { ReaderListAdapter(this) }

	val viewModel: CardReaderViewModel by lazy(CardReaderViewModelProvider(this, null, null))

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_card_reader)

		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		setSupportActionBar(toolbar)
		toolbar.setNavigationOnClickListener(NavigationClickListener(this))
		supportActionBar?.apply {
			n(true)
			m(true)
		}

		val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
		readerAdapter
			.apply { this.itemSelected = ReaderItemClickListener(this@CardReaderActivity) }
			.also { adapter -> recyclerView.adapter = adapter }

		findViewById<TextView>(R.id.btHelpEmv).setOnClickListener(EmvHelpClickListener(this))

		// When this returns false, observeViewModel is called later, from
		// onRequestPermissionsResult or onResume, once the checks pass.
		if (ensureBluetoothReady()) observeViewModel()
	}

	fun ensureBluetoothReady(): Boolean {
		// if access is not granted, request it; return
		if (q6.a(this, Manifest.permission.ACCESS_FINE_LOCATION) 
				!= PackageManager.PERMISSION_GRANTED
		) {
			Extensions.logEvent(this, Analytics.Event.STRIPE_LOCATION_DISABLED_ALERT, null, 2)
			b6.c(
				this,
				arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
				23230
			)
			// The request code 23230 is the one onRequestPermissionsResult matches to resume the
			// flow.
			return false
		}

		// check if bluetooth is enabled; if not, have the user enable it; return
		if (!bluetoothAdapter.isEnabled) {
			awaitingBluetooth = true
			Extensions.showSettingsDialog(
				this,
				R.string.enable_bluetooth,
				Intent(Settings.ACTION_BLUETOOTH_SETTINGS),
				false,
				null,
				12
			)
			return false
		}

		// report an already connected reader and start discovering readers
		viewModel.apply {
			// An uninitialised terminal service starts no discovery, but the method still returns
			// true, so the caller still observes the state.
			if (!terminalService.isInitialized) state.i(ReaderState.NotInitialized())
			else { 
				// A non-empty last serial number sets Reconnecting before discovery starts.
				if (terminalService.lastSerialNumber.isNotEmpty()) state.i(ReaderState.Reconnecting())
				terminalService.apply {
					discovering = true
					scanning = true
				}
				// Runs after both flags are set, so it sees discovery as active.
				updateDiscoveryState()
				terminalService.connectedReader?.also { reader: Reader ->
					val serialNumber = reader.serialNumber
					if (serialNumber != null) preferences.saveReaderConnected(serialNumber)
					// A reader with a null serial saves nothing to preferences but still gives
					// Connected(""), so the Connected state never holds null.
					state.i(ReaderState.Connected(serialNumber ?: ""))
				}
				// disposing the subscription cancels the discovery
				val disposable = bn2.d(
					ol2(
						Extensions.applyDefaultSchedulers(terminalService.discoverReadersObservable),
						al2.c,
						CancelDiscoveryAction(this)
					),
					DiscoveryErrorHandler(this),
					null,
					DiscoveryResultHandler(this),
					2
				)
				// Keeps the discovery subscription with the view model's other subscriptions, so
				// its lifetime follows that composite.
				RxUtils.addTo(disposable, "\$receiver", compositeDisposable, "compositeDisposable", disposable)
			}
		}
		return true
	}

	fun observeViewModel() {
		// Registers the view model with this activity's lifecycle before the state observer is
		// added.
		lifecycle.addObserver(viewModel)
		viewModel.state.f(this, ReaderStateObserver(this))
	}

	override fun onResume() {
		super.onResume()
		Extensions.trackScreen(this, Analytics.Screen.EMV_DISCOVERY)
		// Both conditions are needed: returning from settings with Bluetooth still off leaves the
		// flag set for the next resume.
		if (awaitingBluetooth && bluetoothAdapter.isEnabled) {
			// Cleared before the retry, so a later resume does not start discovery a second time.
			awaitingBluetooth = false
			if (ensureBluetoothReady()) observeViewModel()
		}
	}

	@Deprecated("Deprecated in Java")
	override fun onBackPressed() {
		// while a reader update runs, warn instead of leaving
		val dialogShown = fragment?.let { readerFragment ->
			val model = readerFragment.viewModel
			var shown = false
			// The flag or the current state value is enough to treat an update as running.
			if (model.isUpdating || model.state.d() is ReaderState.Updating) {
				// With no attached activity the dialog is skipped and shown stays false, so back
				// navigation goes ahead.
				readerFragment.activity?.also { activity ->
					val builder = e0.a(activity)
					builder.e(R.string.update_interrupted)
					builder.b(R.string.please_try_again)
					builder.d(android.R.string.ok, DismissClickListener.INSTANCE)
					builder.f()
					shown = true
				}
			}
			shown
		}
		// dialogShown is null when no fragment is set, which also falls through to normal back
		// handling.
		if (dialogShown == true) return

		// The title is reset only when a back stack entry exists, because super then pops a
		// fragment back to the discovery list.
		if (supportFragmentManager.backStackEntryCount > 0) 
			setTitle(R.string.scan_card_readers)
		super.onBackPressed()
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		if (requestCode == 23230) {
			// An empty result array is handled the same as a denial.
			if (grantResults.isEmpty()) 
				showLocationPermissionDenied()
			else when (grantResults[0]) {
				PackageManager.PERMISSION_DENIED -> 
					showLocationPermissionDenied()
				// Result values other than granted or denied do nothing.
				PackageManager.PERMISSION_GRANTED -> 
					if (ensureBluetoothReady()) observeViewModel()
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}
	
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		Extensions.applyOrientation(this, newConfig.orientation)
	}

	/**
	 * Sends the user to this app's details page in system settings, since the permission dialog
	 * was refused, and logs the same event as the first prompt.
	 */
	fun showLocationPermissionDenied() {
		Extensions.logEvent(this, Analytics.Event.STRIPE_LOCATION_DISABLED_ALERT, null, 2)
		val message = R.string.msg_warning_permission_location
		val intent = Intent()
		intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
		intent.addCategory(Intent.CATEGORY_DEFAULT)
		intent.data = Uri.parse("package:$packageName")
		Extensions.showSettingsDialog(this, message, intent, false, null, 12)
	}

	fun resetSearchIndicator() {
		// reset device list UI
		findViewById<ImageView>(R.id.imgBluetooth).setImageResource(R.drawable.ic_bluetooth)
		findViewById<ProgressBar>(R.id.progressSearch).visibility = View.GONE
	}

	companion object {
		@JvmField
		var readerState: CardReaderSession? = null
	}
}
