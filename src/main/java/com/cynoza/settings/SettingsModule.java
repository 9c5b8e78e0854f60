package com.cynoza.settings;

import org.koin.core.module.Module;

/**
 * The settings module as the application loads it: the settings screens' view model.
 */
public abstract class SettingsModule {
    public static final Module settingsModule = SettingsModuleKt.getSettingsModule();
}
