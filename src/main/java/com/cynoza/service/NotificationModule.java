package com.cynoza.service;

import org.koin.core.module.Module;

/**
 * The push module that the application loads: the service module's manager and token store.
 */
public abstract class NotificationModule {
    public static final Module notificationModule = NotificationConnectionManagerKt.getServiceModule();
}
