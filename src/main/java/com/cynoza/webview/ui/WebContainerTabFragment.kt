/*
 * Hosts a WebView in a fragment whose toolbar pops the back stack or reloads the page, and turns
 * page file requests into an Android chooser that can include a camera capture. onViewCreated sets
 * up the WebView and its download, page and chrome clients, then passes the WebView to
 * onViewReady. The fields filePathCallback, cameraOutputUri and acceptTypes hold the state of a
 * request that is in progress, because results come back later through the two launchers.
 */
package com.cynoza.webview.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withStateAtLeast
import com.cynoza.webview.viewmodel.WebContainerViewModel
import java.io.File
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.FileChooserCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.cynoza.webview.R
import unnamed.QrScannerBinding
import unnamed.StringResources
import unnamed.WebChromeClientImpl
import unnamed.WebDownloadListener
import unnamed.WebViewClientImpl

@SuppressLint("SetJavaScriptEnabled")
class WebContainerTabFragment : Fragment() {

    val viewModel: WebContainerViewModel by sharedViewModel()
    lateinit var binding: QrScannerBinding

    /**
     * Launchers must be registered while the fragment is being constructed, which is why both are
     * property initializers; type 0 handles the chooser result and type 1 handles the camera
     * permission result.
     */
    val filePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FileChooserCallback(this,0)::onActivityResult)
    val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), FileChooserCallback(this,1)::onActivityResult)
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var cameraOutputUri: Uri? = null
    /**
     * Raw accept string that openFileChooser splits on commas or semicolons; an empty string
     * leaves the chooser unfiltered.
     */
    var acceptTypes: String = ""
    /**
     * Must be set before the view is created, otherwise it is never called for this WebView.
     */
    var onViewReady: ((WebView) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QrScannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Runs in the page while the binding's WebView still exists, before the base class tears
        // the view down.
        binding.tabWebView.evaluateJavascript("window.close()", null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = binding.tabWebView
        val toolbar = binding.toolbar
        val settings = webView.settings

        toolbar.setNavigationOnClickListener { navigateBack() }

        toolbar.inflateMenu(R.menu.bottom_menu_tab)

        toolbar.setOnMenuItemClickListener {
            webView.reload()
            true
        }

        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(true)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        webView.setDownloadListener(WebDownloadListener(this, webView))
        webView.webViewClient = WebViewClientImpl(this, webView, toolbar)
        webView.webChromeClient = WebChromeClientImpl(this)
        // Called last so the receiver gets a fully configured WebView.
        onViewReady?.invoke(webView)
    }

    fun navigateBack() {
        lifecycle.coroutineScope.launch {
            // The pop is deferred until the lifecycle is at least STARTED, so a tap made while
            // stopped does not change the back stack at that point.
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    fun openFileChooser(useCamera: Boolean?) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            // For example ".jpg, image/PNG;" becomes ".jpg" and "image/png": normalizeMimeType
            // trims and lowercases each part, and the trailing empty part is dropped.
            val acceptTypes = acceptTypes.split(Regex("[,;]")).mapNotNull { type ->
                Intent.normalizeMimeType(type)?.takeIf { it.isNotEmpty() }
            }.toTypedArray()
            if (acceptTypes.isNotEmpty()) putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
        }

        val chooser = Intent.createChooser(intent, getString(StringResources.choose_an_action))

        if (acceptTypes.contains("image")) {
            // True adds a camera intent, false gives a plain picker, and null takes the permission
            // path below.
            useCamera?.let { launchCamera ->
                if (launchCamera) {
                    val cameraIntent = getActivity()?.let { activity ->
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                            // If external storage is unavailable, no output file is set and
                            // cameraOutputUri keeps its previous value.
                            val storageDir = getActivity()?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            storageDir?.let { dir ->
                                val path = File.createTempFile("pic_" + System.currentTimeMillis() + "_", ".jpg", dir)
                                // The authority must match a FileProvider declared by the app, or
                                // getUriForFile throws.
                                cameraOutputUri = FileProvider.getUriForFile(activity, "com.cynoza.fileprovider", path)
                                putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri)
                            }
                        }
                    }
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
                }
            }
            // No camera decision yet: reopen with the camera if permitted, otherwise ask for the permission first.
            ?: run {
                getActivity()?.let {
                    if (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // Re-enters with true so the same chooser is built with the camera intent.
                        openFileChooser(true)
                    } else {
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
                // Returns so the picker is not launched here; a later call relaunches it. Nothing
                // happens if there is no activity.
                return
            }
        }
        // Reached for non-image requests, or whenever useCamera was already decided.
        filePickerLauncher.launch(chooser)
    }
}
