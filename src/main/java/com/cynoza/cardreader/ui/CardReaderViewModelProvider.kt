/*
 * Wraps the CardReaderViewModel lookup for the activity in a function object, so the activity can
 * create it lazily.
 */
package com.cynoza.cardreader.ui

import com.cynoza.cardreader.CardReaderViewModel
import unnamed.ec
import unnamed.i33
import unnamed.qs1

class CardReaderViewModelProvider(
	private val owner: ec,
	qualifier: i33?,
	parameters: (() -> Any)?
) : () -> CardReaderViewModel {

	override fun invoke(): CardReaderViewModel {
		// Each call builds the view model for the owner given to the constructor.
		return qs1.J0(owner, CardReaderViewModel::class, null, null)
	}
}
