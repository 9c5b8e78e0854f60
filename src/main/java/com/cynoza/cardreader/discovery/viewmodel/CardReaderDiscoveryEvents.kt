package com.cynoza.cardreader.discovery.viewmodel

/** What the discovery view model tells its screen: the reader list and the steps to take. */
open class CardReaderDiscoveryEvents
