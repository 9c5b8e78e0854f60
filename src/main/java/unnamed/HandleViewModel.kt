/*
 * A ViewModel that only keeps the SavedStateHandle it is built with.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class HandleViewModel(val handle: SavedStateHandle)
	: ViewModel()
