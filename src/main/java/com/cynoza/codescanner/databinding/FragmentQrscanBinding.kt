/*
 * Groups the scan layout's root frame with its camera preview and toggle checkbox; the caller
 * supplies all three views.
 */
package com.cynoza.codescanner.databinding

import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_qrscan. */
class FragmentQrscanBinding(
    private val rootView: FrameLayout,
    @JvmField val previewView: PreviewView,
    @JvmField val toggleButton: CheckBox,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
