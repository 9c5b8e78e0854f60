/*
 * Runs the check-in screen: it builds a CheckInBinding by hand from the inflated layout, hosts a
 * QR scanner child fragment in the camera container and shows check-in actions through a
 * CheckInAdapter. onViewCreated wires the buttons and observes several LiveData streams of a view
 * model shared with the activity. UI state sets the status title, colour, subtitle and conflict
 * button; events open the status selector, scroll the list or show alerts; network and action
 * updates feed the adapter. binding is only assigned in onCreateView, so onViewCreated, onResume
 * and the observers depend on it having run first. Scanned codes come back through onCodeScanned
 * and go to the view model.
 */
package com.cynoza.checkin.ui.checkin

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.R
import com.cynoza.checkin.ui.CheckInActivity
import com.cynoza.checkin.ui.general.CheckinActionsState
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.codescanner.ui.QrCodeScannerFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import unnamed.BookingEvent
import unnamed.CameraToggledEvent
import unnamed.CheckInAdapter
import unnamed.CheckInBinding
import unnamed.CheckInClickDispatcher
import unnamed.CheckInRunnable
import unnamed.CheckInStatusObserver
import unnamed.ClickActionListener
import unnamed.ExternalDeviceConnectedEvent
import unnamed.FragmentHandler
import unnamed.IgnoredEvent
import unnamed.ListItemDecoration
import unnamed.QrScannerCallback
import unnamed.ScanError
import unnamed.ScanResult
import unnamed.ScanSuccess
import unnamed.ScrollToStartEvent
import unnamed.SelectionDoneEvent
import unnamed.SnapToStartScroller
import unnamed.hide
import unnamed.logScreenView
import unnamed.show
import unnamed.showMessage

class CheckInFragment : Fragment(), QrScannerCallback {

	val viewModel: CheckInViewModel by sharedViewModel()

	/**
	 * Main-looper handler that receives message 0 one second after each onViewCreated.
	 */
	private val handler: FragmentHandler = FragmentHandler(this, Looper.getMainLooper(), 2)

	/**
	 * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var binding: CheckInBinding

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// attachToRoot is false because the fragment manager attaches the returned root to the
		// container.
		val view = inflater.inflate(R.layout.fragment_check_in, container, false)
		// id of the view looked up last, reported if it is missing
		var missingId = R.id.action_bar
		// Each lookup runs only if the one before found its view, so the chain stops at the first
		// absent id; if btSearch is missing, missingId still holds R.id.btSearch when control
		// falls through to the throw.
		val actionBar = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
		if (actionBar != null) {
			missingId = R.id.btConflicts
			val btConflicts = ViewBindings.findChildViewById<ImageButton>(view, missingId)
			if (btConflicts != null) {
				missingId = R.id.btSearch
				val btSearch = ViewBindings.findChildViewById<ImageButton>(view, missingId)
				if (btSearch != null) {
					missingId = R.id.btSettings
					val btSettings = ViewBindings.findChildViewById<ImageButton>(view, missingId)
					if (btSettings != null) {
						missingId = R.id.cameraView
						val cameraView = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
						if (cameraView != null) {
							missingId = R.id.recyclerView
							val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
							if (recyclerView != null) {
								missingId = R.id.textCheckingInAs
								val textCheckingInAs = ViewBindings.findChildViewById<TextView>(view, missingId)
								if (textCheckingInAs != null) {
									missingId = R.id.textStatus
									val textStatus = ViewBindings.findChildViewById<TextView>(view, missingId)
									if (textStatus != null) {
										missingId = R.id.textStatusSubtitle
										val textStatusSubtitle = ViewBindings.findChildViewById<TextView>(view, missingId)
										if (textStatusSubtitle != null) {
											// The layout root must be a ConstraintLayout,
											// otherwise this cast throws ClassCastException.
											binding = CheckInBinding(view as ConstraintLayout, actionBar, btConflicts, btSearch, btSettings,
												cameraView, recyclerView, textCheckingInAs, textStatus, textStatusSubtitle)
											return binding.root
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null; getResourceName gives the full
		// "package:id/name" form, e.g. ending in "id/btSearch".
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Read again in onResume, because the permission can change while the screen is paused.
		viewModel.isCameraPermissionGranted = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

		setupFragments()

		// First access of the lazy adapter, which creates it with the shared view model.
		binding.recyclerView.adapter = adapter
		binding.recyclerView.addItemDecoration(ListItemDecoration(activity))
		binding.btSettings.setOnClickListener(CheckInFragmentClickListener(this, 0))
		binding.btSearch.setOnClickListener(CheckInClickDispatcher(this, 7))
		binding.btConflicts.setOnClickListener(CheckInFragmentClickListener(this, 1))

		// The colour and title ladders test the same conditions in the same order, and the first
		// match wins, so they must change together; e.g. initialised, not processing, offline with
		// no network gives noShowRed and the offline title even if the camera is hidden.
		viewModel.uiState.observe(viewLifecycleOwner, Observer { scanningState ->
			// update text color
			val statusColorId = when {
				!scanningState.initialised -> R.color.orange
				scanningState.processing -> R.color.green
				scanningState.offline && !scanningState.networkAvailable -> R.color.noShowRed
				!scanningState.cameraShown && !scanningState.externalDeviceConnected -> R.color.orange
				else -> R.color.green
			}
			val statusColor = ResourcesCompat.getColor(resources, statusColorId, null)
			binding.textStatus.setTextColor(statusColor)

			// update text
			val statusTextId = when {
				!scanningState.initialised -> R.string.ticket_scanning_status_title_preparing
				scanningState.processing -> R.string.ticket_scanning_status_title_processing
				scanningState.offline && !scanningState.networkAvailable -> R.string.ticket_scanning_status_title_offline
				!scanningState.cameraShown && !scanningState.externalDeviceConnected -> R.string.ticket_scanning_status_title_unable_to_scan
				else -> R.string.ticket_scanning_status_title_ready_to_scan
			}
			binding.textStatus.setText(statusTextId)

			// check whether we show the status subtitle
			val hasConflicts = scanningState.hasConflicts

			// Syncing outranks offline and the conflict text outranks camera state. With the
			// camera hidden and a device connected while offline but with network and anyDate,
			// branches 151, 154 and 155 all fail, so 156 picks the any-date subtitle. Not
			// initialised, or no branch matching, hides the subtitle.
			val subtitleStringId = when {
				!scanningState.initialised -> null
				scanningState.syncing -> R.string.ticket_scanning_status_subtitle_syncing
				scanningState.offline && !scanningState.networkAvailable -> R.string.check_your_connection
				scanningState.offline && scanningState.networkAvailable && !scanningState.anyDate -> R.string.ticket_scanning_status_subtitle_offline_operatable
				hasConflicts -> R.string.ticket_scanning_status_subtitle_conflict
				!scanningState.cameraShown && !scanningState.externalDeviceConnected -> R.string.ticket_scanning_status_subtitle_unable_to_scan
				!scanningState.cameraShown && scanningState.externalDeviceConnected && !scanningState.offline && scanningState.anyDate -> R.string.ticket_scanning_status_subtitle_external_device_any_date
				!scanningState.cameraShown && scanningState.externalDeviceConnected && !scanningState.offline && !scanningState.anyDate -> R.string.ticket_scanning_status_subtitle_external_device
				scanningState.anyDate -> R.string.ticket_scanning_status_subtitle_any_date
				else -> null
			}

			if (subtitleStringId != null) {
				binding.textStatusSubtitle.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null))
				binding.textStatusSubtitle.setText(subtitleStringId)
				binding.textStatusSubtitle.show()
			} else binding.textStatusSubtitle.hide()

			// checking in as
			if (viewModel.checkInRepository.isDeviceSpecificCheckInStateAllowed()) {
				// The same lazy observer instance is passed every time, so repeated observe calls
				// with this owner do not add duplicates, and removeObserver below detaches exactly
				// this one. If the mediator is null, only the visibility changes.
				viewModel.checkingInStatusNameMediator?.observe(viewLifecycleOwner, checkingInStatusNameObserver)
				binding.textCheckingInAs.show()
			} else {
				viewModel.checkingInStatusNameMediator?.removeObserver(checkingInStatusNameObserver)
				binding.textCheckingInAs.hide()
			}

			if (hasConflicts) binding.btConflicts.show()
			else binding.btConflicts.hide()

			// A new Handler is created for each emission and nothing cancels earlier posts, so
			// quick state changes queue several delayed runnables, each holding its own state.
			Handler(Looper.getMainLooper()).postDelayed(CheckInRunnable(27, this@CheckInFragment, scanningState), 700)
		})

		viewModel.scanningInitialised.observe(viewLifecycleOwner, Observer<ScanResult> { scanResult ->
			scanResult.consume {
				when (scanResult) {
					is ScanSuccess -> activity?.showMessage(R.raw.scan_success, 50L)
					is ScanError -> activity?.showMessage(R.raw.new_scan_error, 50L)
				}
			}
		})

		viewModel.events.observe(viewLifecycleOwner, Observer { event ->
			when (event) {
				is BookingEvent -> {
					if (isAdded) {
						val fragmentTransaction = parentFragmentManager.beginTransaction()
						// The old "selector" fragment is removed in the same transaction that
						// show() below commits, so the new dialog replaces it in one step.
						parentFragmentManager.findFragmentByTag("selector")?.let { fragmentTransaction.remove(it) }

						val booking = event.booking

						CheckInStatusSelectorFragment().apply {
							this.booking = booking
						}.apply {
							show(fragmentTransaction, "selector")
						}
					}
				}
				is ScrollToStartEvent -> {
					val layoutManager = binding.recyclerView.layoutManager
					// The delayed scroll is posted only when the list uses a LinearLayoutManager.
					if (layoutManager is LinearLayoutManager) {
						binding.recyclerView.postDelayed(CheckInRunnable(28, this@CheckInFragment, binding), 200)
					}
				}
				// nothing to do
				is IgnoredEvent -> {
				}
				is SelectionDoneEvent -> {
					// Makes the next checkInActions emission reset the selection to position 0.
					adapter.resetSelectionWhenListChanges = true
				}
				is ExternalDeviceConnectedEvent -> {
					activity?.apply {
						AlertDialogBuilder(this).apply {
							setTitle(R.string.external_scanning_accessory_connected_alert_title)
							setMessage(R.string.external_scanning_accessory_connected_alert_body)
							setNegativeButton(R.string.no, ClickActionListener(this@CheckInFragment, 0))
							setPositiveButton(R.string.yes, ClickActionListener(this@CheckInFragment, 1))
							show()
						}

						// Recorded as soon as the dialog is shown, whichever button is later
						// chosen.
						viewModel.checkInRepository.setScanningDeviceAlertShown()
					}
				}
				is CameraToggledEvent -> {
					applyCameraVisibility(binding, event.hideCamera)
				}
			}
		})

		viewModel.networkAvailable.observe(viewLifecycleOwner, Observer { networkAvailable ->
			this.adapter.state = if (networkAvailable)
				CheckinActionsState.Active
			else
				if (viewModel.checkInRepository.isOfflineModeAllowed()) CheckinActionsState.Restricted else CheckinActionsState.Inactive

			val position = this.adapter.selectedPosition
			// A negative position means nothing is selected; otherwise selectPosition runs again
			// for the same row under the new state.
			if (position >= 0) this.adapter.selectPosition(position)
		})

		viewModel.checkInActions.observe(viewLifecycleOwner, Observer { actions ->
			if (this.adapter.resetSelectionWhenListChanges) this.adapter.selectedPosition = 0
			this.adapter.resetSelectionWhenListChanges = false
			// A null list becomes an empty mutable list, and the whole list is redrawn.
			this.adapter.actions = actions.orEmpty().toMutableList()
			this.adapter.notifyDataSetChanged()
		})

		viewModel.bookingsCheckInConflicts.observe(viewLifecycleOwner, Observer { conflicts ->
			viewModel.toggleConflicts(conflicts.isNotEmpty())
		})

		handler.sendEmptyMessageDelayed(0, 1000)
	}

	private fun setupFragments() {
		// QR Camera
		if (isAdded) {
			val fragmentTransaction = childFragmentManager.beginTransaction()
			// Replaces whatever is in the camera container with the single lazy scanner instance,
			// tagged "qrCode"; onDestroyView removes it, so a recreated view adds it again.
			fragmentTransaction.replace(R.id.cameraView, qrCodeScannerFragment, "qrCode")
			fragmentTransaction.commit()
		}
	}

	override fun onResume() {
		super.onResume()

		// Reapplied on every resume from the stored hideCamera setting.
		applyCameraVisibility(binding, viewModel.checkInSettings.hideCamera)

		viewModel.showScanningDeviceAlertIfNeeded()

		val isCameraPermissionGranted = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
		viewModel.isCameraPermissionGranted = isCameraPermissionGranted
	}

	internal val qrCodeScannerFragment: QrCodeScannerFragment by lazy {
		QrCodeScannerFragment().apply {
			// Routes the QrScannerCallback calls (openScanner, showCameraPermissionDeniedAlert,
			// onCodeScanned) back to this fragment.
			callback = this@CheckInFragment
		}
	}

	val adapter: CheckInAdapter by lazy { CheckInAdapter(this.viewModel) }

	internal val snapToStartScroller: SnapToStartScroller by lazy { SnapToStartScroller(context) }

	override fun openScanner() {
		activity?.logScreenView(Analytics.Screen.QR_MAIN)
	}

	override fun showCameraPermissionDeniedAlert() {
		activity?.apply {
			AlertDialogBuilder(this).apply {
				setMessage(R.string.camera_permissions_denied_alert_body)
				setTitle(R.string.camera_permissions_denied_alert_title)
				setNegativeButton(R.string.cancel, ClickActionListener(this@CheckInFragment, 2))
				setPositiveButton(R.string.settings, ClickActionListener(this@CheckInFragment, 3))
				show()
			}
		}
	}

	override fun onCodeScanned(code: String) {
		// Logged with source "camera" only when the host activity is a CheckInActivity.
		viewModel.onCodeScanned(code)
		(activity as? CheckInActivity)?.logCheckInEvent("camera")
	}

	private val checkingInStatusNameObserver by lazy {
		CheckInStatusObserver(this)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		if (isAdded) {
			val fragmentTransaction = childFragmentManager.beginTransaction()
			fragmentTransaction.remove(qrCodeScannerFragment)
			// commitAllowingStateLoss is used because onDestroyView can run after the state is
			// saved, where commit() would throw IllegalStateException.
			fragmentTransaction.commitAllowingStateLoss()
		}
	}

	companion object {

		@JvmStatic
		fun applyCameraVisibility(binding: CheckInBinding, hideCamera: Boolean) {
			// Landscape is recognised only by the recycler view's tag being exactly "landscape".
			val deviceInLandscape = binding.recyclerView.tag == "landscape"

			val shouldDisplayCamera = !hideCamera

			if (shouldDisplayCamera) binding.cameraView.show()
			else binding.cameraView.hide()

			if (deviceInLandscape) {
				val recyclerViewParams = binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams
				val actionBarParams = binding.actionBar.layoutParams as ConstraintLayout.LayoutParams

				if (shouldDisplayCamera) {
					// restore original landscape mode for recycler view and action bar
					recyclerViewParams.apply {
						// UNSET clears topToBottom, leaving a single top constraint to the parent.
						topToBottom = ConstraintLayout.LayoutParams.UNSET
						topToTop = ConstraintLayout.LayoutParams.PARENT_ID
					}
					// The action bar shares the width with the camera, taking half of it.
					actionBarParams.matchConstraintPercentWidth = 0.5F
				} else {
					// places the list below the action bar, which takes the full width
					recyclerViewParams.apply {
						// UNSET clears topToTop, so the list hangs from the action bar's bottom.
						topToTop = ConstraintLayout.LayoutParams.UNSET
						topToBottom = binding.actionBar.id
					}
					// With the camera hidden, the action bar spans the full width.
					actionBarParams.matchConstraintPercentWidth = 1F
				}

				// apply params
				binding.recyclerView.layoutParams = recyclerViewParams
				binding.actionBar.layoutParams = actionBarParams
			}
		}
	}
}
