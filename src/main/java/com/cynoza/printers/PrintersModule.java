package com.cynoza.printers;

import org.koin.core.module.Module;

/**
 * The Koin module that the application loads (the Kotlin file's lazily built printersModule).
 */
public abstract class PrintersModule {
    public static final Module printersModule = PrintersModuleKt.getPrintersModule();
}
