/*
 * Binds the coroutine dispatchers, RxJava schedulers and global coroutine scope that other code
 * injects by qualifier. @Computation and @IO each bind both a CoroutineDispatcher and a Scheduler,
 * so Dagger tells them apart by the requested type; @Main binds only a dispatcher.
 */
package com.stripe.core.scheduling.dagger

import com.stripe.core.dagger.Computation
import com.stripe.core.dagger.Global
import com.stripe.core.dagger.IO
import com.stripe.core.dagger.Main
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

@Module
internal object SchedulingModule {

    /**
     * The providers are unscoped, but each returns a shared library singleton, so every injection
     * gets the same object.
     */
    @Provides
    @Computation
    fun provideComputationDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @Provides
    @Computation
    fun provideComputationScheduler(): Scheduler = Schedulers.computation()

    @Provides
    @Global
    fun provideGlobalScope(): CoroutineScope = GlobalScope

    @Provides
    @IO
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @IO
    fun provideIoScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Main
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
