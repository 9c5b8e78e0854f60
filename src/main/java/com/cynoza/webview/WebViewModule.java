package com.cynoza.webview;

import org.koin.core.module.Module;

/**
 * The web container module as the application loads it: the native bridge and the view model.
 */
public abstract class WebViewModule {
    public static final Module webViewModule = WebViewModuleKt.getWebViewModule();
}
