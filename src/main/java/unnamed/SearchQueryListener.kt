package unnamed

import androidx.appcompat.widget.SearchView
import com.cynoza.checkin.ui.search.BookingSearchFragment

/**
 * Sends each search text change to the fragment's debounced search, and hides the loading
 * indicator once the box is empty.
 */
class SearchQueryListener(val fragment: BookingSearchFragment, val binding: BookingSearchBinding) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String?): Boolean {
        // The text is read from the view itself, not from newText.
        val query = binding.searchView.query.toString()

        if (query.isEmpty()) {
            binding.loading.loading.hide()
        }

        fragment.searchDebounced(query)

        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A null submit returns true. A non-null one also searches and returns false, which leaves
        // SearchView's default submit handling in place.
        query?.let(fragment::searchDebounced) ?: return true

        return false
    }
}
