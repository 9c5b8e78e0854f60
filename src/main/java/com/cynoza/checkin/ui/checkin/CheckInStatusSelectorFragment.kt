/*
 * Shows a bottom sheet that lists check-in statuses from the shared view model, grouped by status
 * type after a leading "not yet checked in" entry. onCreateView binds the required child views by
 * hand, and onViewCreated then wires the close button and the list. The list is fed by observing
 * the status LiveData: each emission rebuilds the sections on adapterFactory and refreshes the
 * adapter, so those two objects share the displayed data.
 */
package com.cynoza.checkin.ui.checkin

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.model.Booking
import com.cynoza.data.checkin.model.CheckInStatus
import com.cynoza.network.model.CheckInStatusType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.BottomSheetShowListener
import unnamed.CheckInClickDispatcher
import unnamed.R.layout as LayoutIds
import unnamed.ListItemDecoration
import com.cynoza.checkin.databinding.FragmentCheckInStatusSelectorBinding
import unnamed.ResourceIds
import unnamed.Section
import unnamed.SectionedRecyclerAdapter
import unnamed.StatusSectionData
import unnamed.StringResources

class CheckInStatusSelectorFragment : BottomSheetDialogFragment() {

  /**
   * Set only in onCreateView; onViewCreated reads it, so that order must hold.
   */
  private lateinit var binding: FragmentCheckInStatusSelectorBinding
  /**
   * Koin's sharedViewModel scopes this to the host activity, so other screens see the same
   * statuses.
   */
  val viewModel: CheckInViewModel by sharedViewModel()
  lateinit var booking: Booking
  /**
   * Holds the sections the adapter draws; the status observer replaces them wholesale.
   */
  private val adapterFactory = StatusSectionData(
      this,
      LayoutIds.item_statuses,
      LayoutIds.item_header_statuses,
      LayoutIds.item_empty_avails,
      1
  )
  /**
   * Lazy, so the adapter is built from adapterFactory on first use in onViewCreated.
   */
  private val adapter by lazy { SectionedRecyclerAdapter(adapterFactory) }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
    return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
      setOnShowListener(BottomSheetShowListener(this, 3))
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(LayoutIds.fragment_check_in_status_selector, container, false)
    // Bind the required child views, reporting the first one that is missing
    var id = ResourceIds.btClose
    // id is updated before each lookup, so on failure it names the missing view; for example, when
    // btClose is found but recyclerView is not, the exception names recyclerView.
    val btClose = ViewBindings.findChildViewById<ImageButton>(view, id)
    if (btClose != null) {
      id = ResourceIds.recyclerView
      val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
      if (recyclerView != null) {
        id = ResourceIds.title
        // The title is only checked for presence and is not kept in the binding.
        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
          // The layout root must be a ConstraintLayout, or this cast throws.
          val root = view as ConstraintLayout
          binding = FragmentCheckInStatusSelectorBinding(root, btClose, recyclerView)
          return root
        }
      }
    }
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.btClose.setOnClickListener(CheckInClickDispatcher(this, 8))

    with(binding.recyclerView) {
      adapter = this@CheckInStatusSelectorFragment.adapter
      addItemDecoration(ListItemDecoration(activity))
    }

    // Every emission rebuilds all sections rather than patching them.
    viewModel.checkInStatusesLiveData.observe(this,
        Observer<List<CheckInStatus>> {
          // The first section holds the placeholder entry for customers not yet checked in
          val section = Section(
              "",
              listOf(CheckInStatus("", name = getString(StringResources.not_yet_checked_in)))
          )
          // The !! throws on a null list. groupBy keeps the order in which each type first
          // appears: [A:CHECKED_IN, B:NO_SHOW, C:CHECKED_IN] gives the placeholder, then a
          // checked-in section [A, C], then a no-show section [B].
          adapterFactory.sections = listOf(section) + it!!.groupBy { it.type }.map {
            // A null type gives a null resource id, so that group gets an empty header.
            val resId = it.key?.run { getStatusLabelRes(type = this) }
            Section(if (resId != null) getString(resId) else "", it.value)
          }

          // A full rebind is needed because the section list was swapped, not edited.
          adapter.notifyDataSetChanged()
        }
    )
  }

  @StringRes
  fun getStatusLabelRes(type: CheckInStatusType) = when (type) {
    CheckInStatusType.CHECKED_IN -> StringResources.checked_in
    CheckInStatusType.CHECKED_OUT -> StringResources.checked_out
    CheckInStatusType.NO_SHOW -> StringResources.no_show
  }
}
