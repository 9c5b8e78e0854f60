/*
 * Handles activity results for a web content fragment in one of two ways, chosen by kind. For kind
 * 0 the result is an ActivityResult: its URIs, or the fragment's pending camera output URI, go to
 * the fragment's filePathCallback, and then both that callback and cameraOutputUri are cleared.
 * Any other kind treats the result as a Boolean and passes it to openFileChooser.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.cynoza.webview.ui.WebContainerTabFragment

class FileChooserCallback(val fragment: WebContainerTabFragment, val kind: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(it: Any?) {
        when(kind) {
            0 -> {
                val result = it as ActivityResult
                // Complete the callback with the picked file URI outputs.
                fragment.filePathCallback?.let { filePathCallback ->
                    val results = mutableListOf<Uri>()
                    // A result code other than RESULT_OK still reaches the callback below, but
                    // with an empty array.
                    if (result.resultCode == Activity.RESULT_OK) {
                        // Extract output results if available.
                        result.data?.also { intentData ->
                            val resultUri = intentData.dataString?.let { stringUri ->
                                Uri.parse(stringUri) ?: fragment.cameraOutputUri
                            } ?: fragment.cameraOutputUri
                            // Multi-select items are added before the single data URI, so clip
                            // entries come first in the array.
                            intentData.clipData?.let { clipData ->
                                for (i in 0 until clipData.itemCount) {
                                    val item: ClipData.Item = clipData.getItemAt(i)
                                    results.add(item.uri)
                                }
                            }
                            resultUri?.let { uri ->
                                results.add(uri)
                            }
                        } ?: run {
                            // With no intent data, the camera output URI, if there is one, is the
                            // only result.
                            fragment.cameraOutputUri?.let { cameraOutputUri ->
                                results.add(cameraOutputUri)
                            }
                        }
                    }

                    // Reset saved outputs.
                    fragment.cameraOutputUri = null

                    // Call the callback.
                    filePathCallback.onReceiveValue(results.toTypedArray())
                    // Once cleared, a later result finds no callback and the let block does
                    // nothing.
                    fragment.filePathCallback = null
                }
            }
            else -> {
                val acceptCamera = it as Boolean
                fragment.openFileChooser(acceptCamera)
            }
        }
    }
}
