/*
 * Shows the check-in availability list for a chosen date or for any date, using a CheckInViewModel
 * shared across the activity. onCreateView inflates the layout and collects the required views
 * into a BindingHolder. onViewCreated wires the buttons and observes three view-model streams: the
 * availability list, one-off events and network state. Availability data is mapped into
 * `sections`, which the sectioned adapter reads, so each change to sections.data is followed by an
 * adapter notification. The two BindingHolder extension helpers keep the date and select/clear
 * buttons in step with the view model, and most observers call them after updating the list.
 */
package com.cynoza.checkin.ui.availabilities

import android.content.res.Configuration
import android.icu.text.DateFormat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.model.Availability
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import unnamed.AvailabilityChangedEvent
import unnamed.AvailabilitySections
import unnamed.CheckInClickActionListener
import unnamed.BindingHolder
import unnamed.CheckInEvent
import unnamed.ConfirmDateClickListener
import unnamed.DateSelectedEvent
import unnamed.DateSelectionPendingEvent
import unnamed.DialogClickListener
import unnamed.AvailabilitiesClickListener
import unnamed.FragmentRunnable
import androidx.lifecycle.Observer
import unnamed.R.layout as LayoutIds
import unnamed.ListItemDecoration
import unnamed.LoadingErrorEvent
import unnamed.OfflineModeChangedEvent
import unnamed.ScrollRunnable
import unnamed.SectionItem
import unnamed.SectionedRecyclerAdapter
import unnamed.SnapToStartScroller
import unnamed.StringResources
import unnamed.R.id as ViewIds
import unnamed.hide
import unnamed.isSameDayAs
import unnamed.logEvent
import unnamed.logScreenView
import unnamed.show

class AvailabilitiesListFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so other fragments of that
     * activity share the same instance.
     */
    val viewModel: CheckInViewModel by sharedViewModel()

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BindingHolder

    /**
     * Built eagerly with this fragment and the item, header and empty layouts. Its data is
     * replaced wholesale each time the availability list is emitted.
     */
    val sections = AvailabilitySections(this, LayoutIds.item_avails, LayoutIds.item_header_avails, LayoutIds.item_empty_avails, 0)
    /**
     * Created on first access in onViewCreated. It reads the same sections object whose data the
     * observers swap, so swapping data alone does not redraw; a notify call must follow.
     */
    val adapter by lazy { SectionedRecyclerAdapter(sections) }
    /**
     * Lazy because the fragment's context is null while it is being constructed.
     */
    val smoothScroller by lazy { SnapToStartScroller(context) }

    // Make lazy since Activity is not available during fragment instantiation.
    val recyclerViewDivider by lazy { ListItemDecoration(activity) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutIds.fragment_avails, container, false)

        // Returns Nothing, so each lookup below is typed non-null. The exception message uses the
        // resource name of the missing id.
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val anyDateView = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.anyDateView)
                ?: missingView(ViewIds.anyDateView)
        val btDate = ViewBindings.findChildViewById<TextView>(view, ViewIds.btDate)
                ?: missingView(ViewIds.btDate)
        val btGo = ViewBindings.findChildViewById<AppCompatButton>(view, ViewIds.btGo)
                ?: missingView(ViewIds.btGo)
        val btSelectClearAll = ViewBindings.findChildViewById<TextView>(view, ViewIds.btSelectClearAll)
                ?: missingView(ViewIds.btSelectClearAll)
        val btTryAgain = ViewBindings.findChildViewById<AppCompatButton>(view, ViewIds.btTryAgain)
                ?: missingView(ViewIds.btTryAgain)
        val errorView = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.errorView)
                ?: missingView(ViewIds.errorView)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.recyclerView)
                ?: missingView(ViewIds.recyclerView)
        val textToday = ViewBindings.findChildViewById<TextView>(view, ViewIds.textToday)
                ?: missingView(ViewIds.textToday)
        // textView2 and title are only checked for presence; neither is stored in the binding.
        ViewBindings.findChildViewById<TextView>(view, ViewIds.textView2)
                ?: missingView(ViewIds.textView2)
        ViewBindings.findChildViewById<TextView>(view, ViewIds.title)
                ?: missingView(ViewIds.title)

        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        binding = BindingHolder(root, anyDateView, btDate, btGo, btSelectClearAll, btTryAgain, errorView,
                recyclerView, textToday)
        return root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the fragment reloads availabilities. Results arrive
        // through the availabilities observer set up in onViewCreated.
        viewModel.fetchAvailabilities()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.logScreenView(Analytics.Screen.QR_AVAIL_LIST)

        binding.recyclerView.adapter = adapter

        binding.recyclerView.run {
            // The count check keeps the divider from being added twice when the view is recreated.
            // It counts any decoration, not only this one.
            if (itemDecorationCount == 0) {
                addItemDecoration(recyclerViewDivider)
            }
        }

        binding.btSelectClearAll.setOnClickListener(CheckInClickActionListener(1, this, binding))

        binding.btDate.setOnClickListener(DatePickerClickListener(this))

        binding.btTryAgain.setOnClickListener {
            viewModel.fetchAvailabilities()
        }

        binding.btGo.setOnClickListener(AvailabilitiesClickListener(this, 1))

        // Sets the date label from the view model's current date before any observer has fired.
        binding.updateDateButton(viewModel.selectedDate)

        viewModel.availabilities.observe(viewLifecycleOwner,
                Observer({ availabilities: List<Availability> ->
                    if (availabilities.isNotEmpty() || !viewModel.isAnyDate) {
                        binding.run {
                            // Recalculate whether to include a separator between items.
                            recyclerView.run {
                                // The divider is present only while there are items. Removing it
                                // when the list is empty leaves the empty state without
                                // separators.
                                val shouldShowSeparator = availabilities.isNotEmpty()
                                if (shouldShowSeparator && itemDecorationCount == 0) {
                                    addItemDecoration(recyclerViewDivider)
                                } else if (!shouldShowSeparator) {
                                    removeItemDecoration(recyclerViewDivider)
                                }
                            }

                            anyDateView.hide()
                            errorView.hide()
                            recyclerView.show()

                            // The data is set before notifyDataSetChanged so the adapter rebinds
                            // against the new sections.
                            sections.data = viewModel.mapToSections(availabilities)
                            adapter.notifyDataSetChanged()

                            // Prefer selected availabilities, else upcoming same-day items when viewing today.
                            val condition: Availability.() -> Boolean =
                                    if (viewModel.selectedAvailabilityPks.isNotEmpty()) {
                                        { viewModel.selectedAvailabilityPks.contains(pk) }
                                    } else if (viewModel.selectedDate.isSameDayAs(Calendar.getInstance())) {
                                        { days == 0 && startDate.after(Calendar.getInstance()) }
                                    } else {
                                        { false }
                                    }

                            // Scroll to the first section containing a matching item, or to the top.
                            val section = sections.data.firstOrNull { section ->
                                section.items.any(condition)
                            }
                            // Example: with nothing selected and today's date chosen, a section
                            // holding an item with days 0 that starts later today matches, and its
                            // adapter offset becomes the scroll target. If no section matches,
                            // including any other date with nothing selected, the target is 0.
                            val position = if (section != null) adapter.getSectionOffset(section) else 0

                            // The computed position goes to ScrollRunnable, posted 100 ms later
                            // rather than run inline after the notifyDataSetChanged above.
                            binding.recyclerView.postDelayed(
                                    ScrollRunnable(this@AvailabilitiesListFragment, position, 0), 100)
                        }
                    } else {
                        binding.run {
                            errorView.hide()
                            recyclerView.hide()
                            anyDateView.show()
                        }
                    }

                    // Runs in both branches, so the select and Go buttons reflect the new list and
                    // date mode.
                    binding.updateSelectButton()
                })
        )

        viewModel.events.observe(viewLifecycleOwner, Observer({ event: Any? ->
            when (event) {
                is LoadingErrorEvent -> {
                    // Logs the error with no parameters and swaps the list for the error view;
                    // btTryAgain then calls fetchAvailabilities again.
                    activity?.logEvent(Analytics.Event.QR_AVAILABILITY_LOADING_ERROR, null)

                    binding.run {
                        errorView.show()
                        recyclerView.hide()
                    }
                }

                is AvailabilityChangedEvent -> {
                    val availabilityUpdated = event.availability

                    // The section is found by item equality. If no current section holds the
                    // availability, only the select button is refreshed.
                    val updatedSection = sections.data.firstOrNull {
                        it.items.contains(availabilityUpdated)
                    }

                    updatedSection?.also {
                        val sectionOffset = adapter.getSectionOffset(updatedSection)
                        // The header sits at sectionOffset and items follow it. For example,
                        // offset 4 and index 2 give position 7. Both the header row and the item
                        // row are notified.
                        val position = sectionOffset + updatedSection.items.indexOf(
                                availabilityUpdated) + 1

                        adapter.notifyItemChanged(sectionOffset)
                        adapter.notifyItemChanged(position)
                    }

                    binding.updateSelectButton()
                }

                is SectionItem -> {
                    val sectionUpdated = event.section

                    val sectionOffset = adapter.getSectionOffset(sectionUpdated)

                    // The range covers the header plus every item: a section with 3 items
                    // refreshes 4 rows starting at its offset.
                    adapter.notifyItemRangeChanged(sectionOffset, sectionUpdated.items.size + 1)

                    binding.updateSelectButton()
                }

                is DateSelectedEvent -> {
                    // A null calendar is displayed as the current date.
                    val selectedDate = event.calendar ?: Calendar.getInstance()

                    binding.updateDateButton(selectedDate)
                    binding.updateSelectButton()
                }

                is OfflineModeChangedEvent -> {
                    binding.updateDateButton(viewModel.selectedDate)
                    binding.updateSelectButton()
                }

                is DateSelectionPendingEvent -> {
                    // Ask for confirmation before switching to the pending date.
                    val selectedDate = event.calendar

                    // The dialog is built only while an activity is attached; otherwise the event
                    // is dropped.
                    activity?.let {
                        AlertDialogBuilder(it).run {
                            setMessage(StringResources.scanning_availability_date_confirm_body)
                            setNegativeButton(StringResources.cancel, DialogClickListener(0))
                            setPositiveButton(
                                    android.R.string.ok,
                                    ConfirmDateClickListener(0, this@AvailabilitiesListFragment, selectedDate)
                            )
                            show()
                        }
                    }
                }

            }
        }))

        viewModel.networkAvailable.observe(viewLifecycleOwner,
                Observer({ networkAvailable: Boolean? ->
                    binding.run {
                        val isAnyDateOnline = networkAvailable!!

                        // The date button needs the network. The select/clear button and section
                        // headers are also allowed when the repository permits offline mode.
                        btDate.isEnabled = isAnyDateOnline

                        val isAnyDateAvailable = isAnyDateOnline || viewModel.checkInRepository.isOfflineModeAllowed()
                        btSelectClearAll.isEnabled = isAnyDateAvailable

                        adapter.hasHeaders = isAnyDateOnline || viewModel.checkInRepository.isOfflineModeAllowed()
                        // A full rebind makes every section redraw with the new hasHeaders value.
                        adapter.notifyDataSetChanged()
                    }
                })
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Remove the date dialog, if shown, and hand it to a follow-up transaction.
        val fm = parentFragmentManager
        // Does nothing unless a fragment tagged date_dialog is present.
        val fragment = fm.findFragmentByTag("date_dialog") ?: return

        val removeTransaction = fm.beginTransaction()
        removeTransaction.remove(fragment)
        removeTransaction.commitAllowingStateLoss()

        // Pending commits run in order, so this follow-up's runnable, built around the removed
        // fragment, runs after the removal commits. commitAllowingStateLoss lets both commits
        // proceed even after state has been saved.
        val followUpTransaction = fm.beginTransaction()
        followUpTransaction.runOnCommit(FragmentRunnable(fragment, 7))
        followUpTransaction.commitAllowingStateLoss()
    }

    fun BindingHolder.updateSelectButton() {
        // In any-date mode Go is always enabled and select/clear is hidden. Otherwise Go needs at
        // least one selected pk.
        if (viewModel.isAnyDate) {
            btGo.setEnabled(true)
            btSelectClearAll.hide()
        } else {
            btSelectClearAll.show()

            val hasSelection = viewModel.selectedAvailabilityPks.isNotEmpty()
            btGo.setEnabled(hasSelection)

            // selectionCount is null when nothing is selected. With 3 selected, the text is the
            // clear_all string followed by " (3)". With none, the select_all string is used.
            val selectionCount: Int? = viewModel.selectedAvailabilityPks.size.takeIf { hasSelection }

            val selectButtonText = selectionCount?.let {
                "${getString(StringResources.clear_all)} (${it})"
            } ?: run {
                getString(StringResources.select_all)
            }

            btSelectClearAll.text = selectButtonText
        }
    }

    fun BindingHolder.updateDateButton(selectedDate: Calendar) {
        if (viewModel.isAnyDate) {
            btDate.setText(StringResources.any_date)
            textToday.hide()
        } else {
            // Uses the long date style in the view model's locale; selectedDate.time converts the
            // Calendar to a Date.
            btDate.text = DateFormat.getDateInstance(
                    DateFormat.LONG,
                    viewModel.locale
            ).format(selectedDate.time)

            // textToday is visible only when the selected date falls on the current day.
            selectedDate.isSameDayAs(Calendar.getInstance()).also { isToday ->
                textToday.run {
                    if (isToday) show() else hide()
                }
            }
        }
    }
}
