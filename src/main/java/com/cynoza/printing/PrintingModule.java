package com.cynoza.printing;

import org.koin.core.module.Module;

/**
 * The Koin module that the application loads (the Kotlin file's lazily built printingModule).
 */
public abstract class PrintingModule {
    public static final Module printingModule = PrintingModuleKt.getPrintingModule();
}
