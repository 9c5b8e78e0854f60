/*
 * Exposes the card reader Koin module, fetched when this class initializes.
 */
package com.cynoza.cardreader;

import org.koin.core.module.Module;

public abstract class CardReaderModule {

    public static final Module cardReaderModule = CardReaderModuleKt.getCardReaderModule();
}
