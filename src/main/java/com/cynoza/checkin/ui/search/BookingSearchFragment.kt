/*
 * A bottom-sheet dialog for searching bookings, backed by a CheckInViewModel shared with the host
 * activity. searchDebounced waits 800 ms and then calls searchBookings. Results come back through
 * LiveData: searchState fills the adapter, searchResults carries empty or error events, and
 * loading toggles the spinner. The binding is built by hand in onCreateView and must exist before
 * onViewCreated runs. On dismiss, the pending search is cancelled and the shared view model's
 * search state is reset, so the next opening starts empty.
 */
package com.cynoza.checkin.ui.search

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.cynoza.analytics.Analytics
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import unnamed.BookingSearchBinding
import unnamed.BottomSheetShowListener
import unnamed.EmptySearchEvent
import unnamed.FragmentHandler
import unnamed.ListItemDecoration
import unnamed.R.layout as LayoutIds
import unnamed.LoadingBinding
import unnamed.ResourceIds
import unnamed.SearchErrorEvent
import unnamed.SearchQueryListener
import unnamed.StringResources
import unnamed.R.style as StyleIds
import unnamed.hide
import unnamed.logEvent
import unnamed.logScreenView
import unnamed.show

class BookingSearchFragment : BottomSheetDialogFragment() {

    /**
     * This is Koin's activity-scoped view model, so its state outlives this dialog; that is why
     * onDismiss resets it.
     */
    private val viewModel by sharedViewModel<CheckInViewModel>()
    /**
     * Built on first access and reused by every observer; the observers replace its bookings list
     * or clear it in place.
     */
    val adapter by lazy { BookingSearchAdapter(viewModel) }
    private val handler = FragmentHandler(this, Looper.getMainLooper(), 1)
    /**
     * Holds the single pending debounced search, which each new query or a dismissal cancels.
     */
    private var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is set before onCreateDialog builds the dialog.
        setStyle(
            STYLE_NORMAL,
            StyleIds.BottomSheetDialog
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.run {
            activity?.run {
                // Logged when the dialog is created; onDestroyView logs the main screen again.
                logScreenView(Analytics.Screen.QR_BOOKING_SEARCH)
            }
            setOnShowListener(BottomSheetShowListener(this, 0))
        }
        return dialog
    }

    /**
     * Assigned only when onCreateView succeeds; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BookingSearchBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutIds.fragment_booking_search, container, false)
        // Holds the id of the view being looked up, for the error message
        var id = ResourceIds.loading
        // The required children are looked up in order, and id is updated before each lookup. If
        // searchView is missing, for example, id is ResourceIds.searchView when control falls
        // through to the exception.
        val loadingView = ViewBindings.findChildViewById<View>(view, id)
        if (loadingView != null) {
            val loadingLayout = loadingView as FrameLayout
            // The same FrameLayout is passed as both root and loading view; the loading observer
            // shows and hides it.
            val loading = LoadingBinding(1, loadingLayout, loadingLayout)
            id = ResourceIds.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
            if (recyclerView != null) {
                id = ResourceIds.searchView
                val searchView = ViewBindings.findChildViewById<SearchView>(view, id)
                if (searchView != null) {
                    id = ResourceIds.textStatus
                    val textStatus = ViewBindings.findChildViewById<TextView>(view, id)
                    if (textStatus != null) {
                        id = ResourceIds.toolbar
                        // The toolbar must be present but is not kept in the binding.
                        if (ViewBindings.findChildViewById<Toolbar>(view, id) != null) {
                            val root = view as FrameLayout
                            binding = BookingSearchBinding(root, loading, recyclerView, searchView, textStatus)
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with id still naming that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.run {
            logScreenView(Analytics.Screen.QR_MAIN)
        }
        CheckInViewModel.setScreen(CheckInViewModel.Screen.BOOKINGS)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops a search still waiting out its delay from running after dismissal.
        searchJob?.cancel()
        viewModel.run {
            // Also clears results and posts EmptySearchEvent, so observers attached on the next
            // opening get no stale bookings.
            searchObserver?.dispose()
            CheckInViewModel.currentScreen = CheckInViewModel.Screen.BOOKINGS
            searchState.value = emptyList()
            searchResults.value = EmptySearchEvent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            recyclerView.run {
                adapter = this@BookingSearchFragment.adapter
                addItemDecoration(ListItemDecoration(activity))
            }
            searchView.run {
                // Expands the field straight away so the user can type without tapping the icon.
                isIconified = false
                setOnCloseListener {
                    // Clears the query when the search view is closed
                    @Suppress("USELESS_CAST")
                    searchView.setQuery(null as String?, false)

                    // Returning true marks the close as handled, so only the query is cleared and
                    // the view stays expanded.
                    return@setOnCloseListener true
                }
                setOnQueryTextListener(SearchQueryListener(fragment = this@BookingSearchFragment, binding))
            }
        }
        viewModel.searchState.observe(this, {
            activity?.run {
                logEvent(
                    Analytics.Event.BOOKING_SEARCH_FETCH,
                    Bundle().apply { putInt("count", it.size) }
                )
            }
            // An empty result shows the no-result placeholder instead of the list; in both cases
            // the adapter then gets the new data and redraws.
            if (it.isEmpty()) {
                binding.textStatus.setText(StringResources.search_bookings_no_result_placeholder)
                binding.textStatus.show()
                binding.recyclerView.hide()
            } else {
                binding.recyclerView.show()
                binding.textStatus.hide()
            }
            // A mutable copy, because the EmptySearchEvent branch clears adapter.bookings in
            // place.
            adapter.bookings = it.toMutableList()
            adapter.notifyDataSetChanged()
        })

        viewModel.loading.observe(this, {
            if (it) {
                binding.loading.loading.show()
            } else {
                binding.loading.loading.hide()
            }
        })

        viewModel.run {
            // The events here are not lists: EmptySearchEvent empties the shown list, and
            // SearchErrorEvent swaps the list for a message.
            searchResults.observe(this@BookingSearchFragment, { event ->
                when (event) {
                    is EmptySearchEvent -> {
                        binding.textStatus.hide()
                        binding.recyclerView.show()
                        adapter.bookings.run {
                            clear()
                        }
                        adapter.notifyDataSetChanged()
                    }
                    is SearchErrorEvent -> {
                        activity?.run {
                            logEvent(Analytics.Event.BOOKING_SEARCH_ERROR, null)
                        }
                        binding.recyclerView.hide()
                        binding.textStatus.show()
                        // An unknown error gets the generic text; any other error shows the
                        // offline title and subtitle joined by a space.
                        if (event.isUnknownError) {
                            binding.textStatus.setText(StringResources.generic_unknown_error)
                        } else {
                            binding.textStatus.text =
                                getString(StringResources.offline_screen_title) + " " + getString(
                                    StringResources.offline_screen_subtitle
                                )
                        }
                    }
                }
            })
        }
        CheckInViewModel.setScreen(CheckInViewModel.Screen.SEARCH)
        // Posts message 0 to the handler after 1000 ms, once the views and observers are set up.
        handler.sendEmptyMessageDelayed(0, 1000)
    }

    // Restarts the search after a pause in typing
    fun searchDebounced(query: String) {
        // For example, typing "ab" and then "abc" within 800 ms cancels the first job, so only
        // "abc" is searched, 800 ms after the last change.
        searchJob?.cancel()
        searchJob = MainScope().launch {
            delay(WAIT_TIME)
            viewModel.searchBookings(query = query)
        }
    }

    companion object {
        /**
         * The debounce delay in milliseconds.
         */
        private const val WAIT_TIME = 800L
    }
}
