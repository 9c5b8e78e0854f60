/*
 * Shows a back-camera preview with QR analysis, binding CameraX use cases to the fragment's
 * lifecycle once the camera permission is granted. onViewCreated creates the single analysis
 * thread and registers for display changes, and onDestroyView releases both. onResume turns
 * scanning on and then posts the binding task, asks for the permission, or reports a refusal
 * through callback. bindCameraUseCases rebuilds the preview and analysis, attaches a
 * QrCodeAnalyzer and records the bound camera; cameraProvider and cameraExecutor must be set
 * before it runs. Scan results reach the UI thread only while scanEnabled and camerasBound are
 * both true.
 */
package com.cynoza.codescanner.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.cynoza.codescanner.R
import com.cynoza.codescanner.databinding.FragmentQrscanBinding
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.CheckedChangeHandler
import unnamed.DisplayChangeListener
import unnamed.FragmentTask
import unnamed.PairRunnable
import unnamed.QrScannerCallback
import unnamed.hide
import unnamed.show

class QrCodeScannerFragment : Fragment() {

    /**
     * Built by hand in onCreateView; reading it before then throws.
     */
    lateinit var binding: FragmentQrscanBinding

    /**
     * The analyzer runs on this executor; it is created in onViewCreated and shut down in
     * onDestroyView.
     */
    lateinit var cameraExecutor: ExecutorService
    var preview: Preview? = null
    var imageAnalysis: ImageAnalysis? = null
    /**
     * bindCameraUseCases throws IllegalStateException if this is still null.
     */
    var cameraProvider: ProcessCameraProvider? = null
    /**
     * Non-null once a binding has succeeded; onResume and onConfigurationChanged use it to tell
     * whether the camera is already up.
     */
    var camera: Camera? = null

    /**
     * Set on refusal, so onResume stops asking and shows the alert instead.
     */
    var permissionDenied = false
    var callback: QrScannerCallback? = null
    var scanEnabled = false
    var camerasBound = false

    var lastResult = ""
    var lastScanTime = 0L
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is started.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        // Granted: the camera is bound; refused: it is not asked again and the host is told.
        if (granted) binding.previewView.post(FragmentTask(this, 2))
        else {
            permissionDenied = true
            callback?.showCameraPermissionDeniedAlert()
        }
    }
    /**
     * Lazy because requireContext works only once the fragment is attached; it is first used in
     * onViewCreated.
     */
    val displayManager by lazy { requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager }
    var lastRotation = -1
    val displayListener = DisplayChangeListener(this, 1)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_qrscan, container, false)
        // missingId tracks the lookup in progress, so the exception below names the first view
        // that the layout lacks.
        var missingId = R.id.cameraPreview
        val previewView = ViewBindings.findChildViewById<PreviewView>(view, missingId)
        if (previewView != null) {
            missingId = R.id.toggleFlashlightButton
            val toggleButton = ViewBindings.findChildViewById<CheckBox>(view, missingId)
            if (toggleButton != null) {
                // The layout root is cast to FrameLayout, so a different root type throws
                // ClassCastException.
                binding = FragmentQrscanBinding(view as FrameLayout, previewView, toggleButton)
                return binding.root as FrameLayout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases what onViewCreated set up: the analysis thread and the display listener
        // registration.
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds only an existing camera, so its use cases pick up the new display rotation;
        // before the first bind there is nothing to refresh.
        if (camera != null) {
            bindCameraUseCases(this)
        }
    }

    override fun onResume() {
        super.onResume()
        scanEnabled = true
        callback?.openScanner()

        // The permission is asked for only when it was never refused and no camera is bound yet.
        val tryRequestCameraPermission = !permissionDenied && camera == null
        activity?.let {
            when {
                ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> {
                    // Posted to the preview view's message queue rather than run inline, the same
                    // task the permission result posts.
                    binding.previewView.post(FragmentTask(this, 2))
                }
                tryRequestCameraPermission -> {
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                }
                else -> callback?.showCameraPermissionDeniedAlert()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraExecutor = Executors.newSingleThreadExecutor()
        displayManager.registerDisplayListener(displayListener, null)

        binding.toggleButton.run {
            // The box is reset before the change handler is attached, so this reset does not fire
            // the handler.
            isChecked = false
            setOnCheckedChangeListener(CheckedChangeHandler(this@QrCodeScannerFragment, 2))
        }
    }

    companion object {
        @JvmStatic
        fun bindCameraUseCases(fragment: QrCodeScannerFragment) {
            // Falls back to ROTATION_0 while the preview view is not yet attached to a display.
            val rotation = fragment.binding.previewView.display?.rotation ?: Surface.ROTATION_0
            val cameraProvider = fragment.cameraProvider
                ?: throw IllegalStateException("Camera initialization failed.")

            val cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

            // Preview and analysis share the 4:3 ratio and the display rotation, so both use the
            // same framing.
            val preview = Preview.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .setTargetRotation(rotation)
                .build()
            fragment.preview = preview

            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .setTargetRotation(rotation)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()

            // 30dp converted to pixels and truncated: at density 2.75 this is 82.5, stored as 82.
            val overlayHeight = (30 * fragment.resources.displayMetrics.density).toInt()
            val executor = fragment.cameraExecutor
            // The listener runs on the camera executor, so non-empty results are handed to the UI
            // thread, and only while scanning is enabled and the camera is bound.
            val analyzer = QrCodeAnalyzer(overlayHeight, listener = { barcodes ->
                if (fragment.scanEnabled && fragment.camerasBound && barcodes.isNotEmpty()) {
                    fragment.activity?.runOnUiThread(PairRunnable(21, barcodes, fragment))
                }
            })

            // Frames are delivered on the camera executor
            imageAnalysis.setAnalyzer(executor, analyzer)
            fragment.imageAnalysis = imageAnalysis

            // Releases every earlier binding first, so a rebind after rotation replaces the old
            // use cases instead of adding to them.
            cameraProvider.unbindAll()

            try {
                // The fragment is the lifecycle owner, so CameraX starts and stops the camera
                // along with it.
                fragment.camera = cameraProvider.bindToLifecycle(
                    fragment,
                    cameraSelector,
                    fragment.preview,
                    fragment.imageAnalysis,
                )
                // Set only after a successful bind. If binding throws, camera keeps its earlier
                // value while preview and imageAnalysis already hold the new use cases.
                fragment.camerasBound = true

                fragment.preview?.setSurfaceProvider(fragment.binding.previewView.surfaceProvider)
                fragment.binding.toggleButton.run {
                    // The flashlight toggle is visible only when the bound camera reports a flash
                    // unit.
                    if (fragment.camera?.cameraInfo?.hasFlashUnit() == true) show() else hide()
                }
            } catch (exception: Exception) {
                // Binding errors are logged and not rethrown, which leaves camerasBound unchanged.
                Log.e("QR_CAMERA", "Use case binding failed", exception)
            }
        }
    }
}
