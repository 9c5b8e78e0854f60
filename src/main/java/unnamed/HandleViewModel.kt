package unnamed

import androidx.lifecycle.SavedStateHandle as SavedStateHandleRef
import androidx.lifecycle.ViewModel

/**
 * Holds the handle for as long as this ViewModel lives, including across configuration changes.
 */
class HandleViewModel(val handle: SavedStateHandleRef)
	: ViewModel()
