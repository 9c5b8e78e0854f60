/*
 * Builds ReaderManagementHandler instances for Dagger from three providers: a Scheduler, a
 * ReactiveReaderManagementListener and a ReaderManagementController. get() pulls one value from
 * each provider and passes them to the handler's constructor through newInstance; create() only
 * stores the providers and does not touch them. Nothing is cached, so each get() builds a new
 * handler.
 */
package com.stripe.core.hardware.reactive.management;

import com.stripe.core.hardware.ReaderManagementController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.Scheduler;

@DaggerGenerated
public final class ReaderManagementHandler_Factory implements Factory<ReaderManagementHandler> {
  /**
   * Each of the three providers is queried once per get(), never at construction time.
   */
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ReactiveReaderManagementListener> reactiveReaderManagementListenerProvider;

  private final Provider<ReaderManagementController> readerManagementControllerProvider;

  public ReaderManagementHandler_Factory(Provider<Scheduler> schedulerProvider,
      Provider<ReactiveReaderManagementListener> reactiveReaderManagementListenerProvider,
      Provider<ReaderManagementController> readerManagementControllerProvider) {
    this.schedulerProvider = schedulerProvider;
    this.reactiveReaderManagementListenerProvider = reactiveReaderManagementListenerProvider;
    this.readerManagementControllerProvider = readerManagementControllerProvider;
  }

  @Override
  public ReaderManagementHandler get() {
    // The providers are read left to right in the constructor's argument order: scheduler, then
    // listener, then controller.
    return newInstance(schedulerProvider.get(), reactiveReaderManagementListenerProvider.get(), readerManagementControllerProvider.get());
  }

  public static ReaderManagementHandler_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<ReactiveReaderManagementListener> reactiveReaderManagementListenerProvider,
      Provider<ReaderManagementController> readerManagementControllerProvider) {
    return new ReaderManagementHandler_Factory(schedulerProvider, reactiveReaderManagementListenerProvider, readerManagementControllerProvider);
  }

  public static ReaderManagementHandler newInstance(Scheduler scheduler,
      ReactiveReaderManagementListener reactiveReaderManagementListener,
      ReaderManagementController readerManagementController) {
    // The arguments are passed on unchecked, so a null from any provider reaches the handler
    // constructor as is.
    return new ReaderManagementHandler(scheduler, reactiveReaderManagementListener, readerManagementController);
  }
}
