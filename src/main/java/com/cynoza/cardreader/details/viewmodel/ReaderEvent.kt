package com.cynoza.cardreader.details.viewmodel

/** What the details screen's event relay carries: found readers and the update's availability. */
typealias ReaderEvent = Any
