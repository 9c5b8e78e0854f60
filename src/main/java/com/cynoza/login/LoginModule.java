/*
 * Exposes the login Koin module, fetched when this class initializes.
 */
package com.cynoza.login;

import org.koin.core.module.Module;

public abstract class LoginModule {

    public static final Module loginModule = LoginModuleKt.getLoginModule();
}
