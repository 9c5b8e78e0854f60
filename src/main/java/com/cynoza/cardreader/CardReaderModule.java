package com.cynoza.cardreader;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.CardReader;

public abstract class CardReaderModule {

    public static final Lazy cardReaderModule = (LazyKt.lazy(CardReaderModuleKt$cardReaderModule$2.INSTANCE));

    /**
     * Created eagerly when the class loads, unlike the lazily built module above.
     */
    public static final CardReader cardReaderInstance = (new CardReader());
}
