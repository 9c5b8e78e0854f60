package com.cynoza.checkin;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class CheckinModule {

    /**
     * Built on first access only. Kotlin's lazy runs the initializer once, under a lock.
     */
    public static final Lazy checkInModule = (LazyKt.lazy(CheckinModuleKt$checkInModule$2.INSTANCE));
}
