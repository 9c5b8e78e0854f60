/*
 * Supplies the UpdaterController to the dependency graph, built from the application context and a
 * request context provider for remote readers.
 */
package com.stripe.stripeterminal.dagger

import android.content.Context
import com.stripe.core.dagger.ForApplication
import com.stripe.stripeterminal.internal.common.UpdaterController
import com.stripe.stripeterminal.internal.common.crpc.RemoteReaderRequestContextProvider
import com.stripe.stripeterminal.internal.updaterclient.UpdaterControllerProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class UpdaterClientModule {

    /**
     * Singleton scope builds the controller once per component and shares it with every place that
     * injects it.
     */
    @Provides
    @Singleton
    fun provideRegistrationUpdaterController(
        @ForApplication context: Context,
        remoteReaderRequestContextProvider: RemoteReaderRequestContextProvider
    ): UpdaterController {
        // The provider is used only to create the controller and is not kept afterwards.
        return UpdaterControllerProvider(
            context,
            remoteReaderRequestContextProvider
        ).provideUpdaterController()
    }
}
