package com.cynoza.webview

import com.cynoza.webview.viewmodel.NativeWebBridge
import com.cynoza.webview.viewmodel.WebContainerViewModel
import org.koin.dsl.module

/** Koin module for web view dependencies: the native bridge and the web container view model. */
val webViewModule by lazy {
    module {

        // One bridge instance is shared across the Koin context.
        single<NativeWebBridge> {
            NativeWebBridge(get(), get())
        }

        // Each resolution builds a fresh view model, so injections never share its state.
        factory {
            WebContainerViewModel(
                environmentManager = get(),
                downloadManager = get(),
                terminalService = get(),
                userRepository = get(),
            )
        }
    }
}
