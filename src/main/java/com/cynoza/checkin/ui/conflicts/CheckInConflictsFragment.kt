/*
 * Shows the list of check-in conflicts in a bottom-sheet dialog that is driven by the
 * activity-shared CheckInViewModel. onCreateDialog logs the screen and sets a show listener, and
 * onCreateView inflates the binding. onViewCreated then wires the toolbar, the list, the
 * dismiss-all button and the notes text before observing two LiveData streams. The conflict stream
 * retitles the toolbar with the count, resets expansion, replaces the adapter items and removes
 * the fragment once the list is empty. The network stream switches the adapter between active and
 * inactive and refreshes the expanded row. destroyCallback runs after the view is torn down.
 */
package com.cynoza.checkin.ui.conflicts

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.ui.general.CheckinActionsState
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.BottomSheetShowListener
import unnamed.CheckInConflictsBinding
import unnamed.ClickListener
import unnamed.ItemExpansionState
import unnamed.ListItemDecoration
import unnamed.R.plurals as PluralRes
import unnamed.SettingsDialog
import unnamed.StringResources
import unnamed.R.style as StyleIds
import unnamed.logScreenView
import unnamed.processTextWithToken

class CheckInConflictsFragment : SettingsDialog() {
    /**
     * Koin's sharedViewModel scopes the view model to the hosting activity, so its conflict and
     * network data are shared with that activity's other fragments.
     */
    val viewModel: CheckInViewModel by sharedViewModel()
    /**
     * lazy defers construction until onViewCreated first reads the adapter, when viewModel can be
     * resolved.
     */
    private val adapter: ItemExpansionState by lazy { ItemExpansionState(viewModel) }
    /**
     * Reading binding before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: CheckInConflictsBinding

    /**
     * Defaults to a no-op, and the owner may replace it to learn when the view is gone.
     */
    var destroyCallback: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.logScreenView(Analytics.Screen.QR_CONFLICTS)
        // The cast throws ClassCastException if the base class returns any dialog other than a
        // BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(BottomSheetShowListener(dialog, 1))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CheckInConflictsBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        destroyCallback.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.toolbar){
            setNavigationOnClickListener { dismiss() }

            // The title shows a count of zero until the conflicts observer delivers the real list.
            val cnt = 0
            title = resources.getQuantityString(PluralRes.scanning_conflicts_view_title, cnt, cnt)
        }

        binding.recyclerConflictsView.apply {
            adapter = this@CheckInConflictsFragment.adapter
            addItemDecoration(ListItemDecoration(activity))
        }

        with(binding.btResolveAllConflicts){
            // Unlike the per-item resolve button, this passes no booking key to resolveConflicts.
            setOnClickListener { viewModel.checkInRepository.resolveConflicts() }
        }

        // The header template is filled with the dismiss-all text, then a space and the learn-more
        // text are appended, giving "<header with dismiss all> <learn more>".
        val cta = String.format("%s %s",
            getString(StringResources.scanning_conflicts_header_info_template,
                getString(StringResources.ticket_scanning_action_dismiss_all)),
            getString(StringResources.learn_more_cta))

        // Styles the "dismiss all" token and the "learn more" call to action inside the notes text
        val notes = SpannableStringBuilder(cta)
        processTextWithToken(requireContext(), notes, StringResources.ticket_scanning_action_dismiss_all, StyleIds.DefaultText_Emphasized)
        processTextWithToken(requireContext(), notes, StringResources.learn_more_cta, StyleIds.DefaultText_CTA)

        binding.textConflictsNotes.apply {
            setText(notes, TextView.BufferType.SPANNABLE)
            // The listener is set on the whole notes view, so a tap anywhere in the text triggers
            // it, not only on the styled call to action.
            setOnClickListener(ClickListener(this@CheckInConflictsFragment, 2))
        }

        CheckInViewModel.currentScreen
        CheckInViewModel.setScreen(CheckInViewModel.Screen.SETTINGS)

        viewModel.bookingsCheckInConflicts.observe(viewLifecycleOwner) {
            with(binding.toolbar){
                val cnt = it.size
                title = this@CheckInConflictsFragment.resources.getQuantityString(PluralRes.scanning_conflicts_view_title, cnt, cnt)
            }
            // Setting -1 collapses any open row, because an old position may point at a different
            // conflict in the new list.
            adapter.expandedPosition = -1
            // toMutableList gives the adapter its own mutable copy of the emitted list.
            adapter.items = it.toMutableList()

            // Close the sheet once every conflict has been handled
            if(it.isEmpty()){
                // commit is asynchronous; once the removal runs, onDestroyView fires and
                // destroyCallback is invoked.
                this.requireActivity().supportFragmentManager.beginTransaction()
                        .remove(this)
                        .commit()
            }
        }

        viewModel.networkAvailable.observe(viewLifecycleOwner){
            adapter.apply {
                // For example, losing the network with expandedPosition 2 sets Inactive and
                // rebinds item 2; with -1, no item is notified.
                actionState = if(it) CheckinActionsState.Active else CheckinActionsState.Inactive

                if(expandedPosition >= 0) notifyItemChanged(expandedPosition)
            }
        }
    }
}
