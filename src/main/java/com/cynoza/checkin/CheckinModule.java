package com.cynoza.checkin;

import org.koin.core.module.Module;

public abstract class CheckinModule {

    /**
     * The module of CheckinModule.kt, built on first access there.
     */
    public static final Module checkInModule = CheckinModuleKt.getCheckInModule();
}
