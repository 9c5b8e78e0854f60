/*
 * Holds the status selector layout's root, close button and list; whoever builds it supplies all
 * three views already inflated.
 */
package com.cynoza.checkin.databinding

import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_check_in_status_selector. */
class FragmentCheckInStatusSelectorBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btClose: ImageButton,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {
    /**
     * Returns the ConstraintLayout the binding was built with.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
