package com.stripe.stripeterminal.transaction;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class TransactionStateMachine_Factory implements Factory<TransactionStateMachine> {
  private final Provider<EmptyHandler> emptyHandlerProvider;

  private final Provider<CheckForUpdateHandler> checkForUpdateHandlerProvider;

  private final Provider<CollectHandler> collectHandlerProvider;

  private final Provider<CollectPaymentPresentHandler> collectPaymentPresentHandlerProvider;

  private final Provider<ConnectHandler> connectHandlerProvider;

  private final Provider<DisconnectHandler> disconnectHandlerProvider;

  private final Provider<DiscoveryHandler> discoveryHandlerProvider;

  private final Provider<InstallUpdatesHandler> installUpdatesHandlerProvider;

  private final Provider<PaymentProcessingHandler> paymentProcessingHandlerProvider;

  private final Provider<PaymentCompleteHandler> paymentCompleteHandlerProvider;

  private final Provider<ApplicationSelectionHandler> applicationSelectionHandlerProvider;

  private final Provider<AccountSelectionHandler> accountSelectionHandlerProvider;

  private final Provider<LanguageSelectionHandler> languageSelectionProvider;

  private final Provider<ReaderInfoHandler> readerInfoHandlerProvider;

  private final Provider<RemoveHandler> removeHandlerProvider;

  private final Provider<ChargeAttemptSummaryHandler> chargeAttemptSummaryHandlerProvider;

  private final Provider<CancelledHandler> cancelledHandlerProvider;

  public TransactionStateMachine_Factory(Provider<EmptyHandler> emptyHandlerProvider,
      Provider<CheckForUpdateHandler> checkForUpdateHandlerProvider,
      Provider<CollectHandler> collectHandlerProvider,
      Provider<CollectPaymentPresentHandler> collectPaymentPresentHandlerProvider,
      Provider<ConnectHandler> connectHandlerProvider,
      Provider<DisconnectHandler> disconnectHandlerProvider,
      Provider<DiscoveryHandler> discoveryHandlerProvider,
      Provider<InstallUpdatesHandler> installUpdatesHandlerProvider,
      Provider<PaymentProcessingHandler> paymentProcessingHandlerProvider,
      Provider<PaymentCompleteHandler> paymentCompleteHandlerProvider,
      Provider<ApplicationSelectionHandler> applicationSelectionHandlerProvider,
      Provider<AccountSelectionHandler> accountSelectionHandlerProvider,
      Provider<LanguageSelectionHandler> languageSelectionProvider,
      Provider<ReaderInfoHandler> readerInfoHandlerProvider,
      Provider<RemoveHandler> removeHandlerProvider,
      Provider<ChargeAttemptSummaryHandler> chargeAttemptSummaryHandlerProvider,
      Provider<CancelledHandler> cancelledHandlerProvider) {
    this.emptyHandlerProvider = emptyHandlerProvider;
    this.checkForUpdateHandlerProvider = checkForUpdateHandlerProvider;
    this.collectHandlerProvider = collectHandlerProvider;
    this.collectPaymentPresentHandlerProvider = collectPaymentPresentHandlerProvider;
    this.connectHandlerProvider = connectHandlerProvider;
    this.disconnectHandlerProvider = disconnectHandlerProvider;
    this.discoveryHandlerProvider = discoveryHandlerProvider;
    this.installUpdatesHandlerProvider = installUpdatesHandlerProvider;
    this.paymentProcessingHandlerProvider = paymentProcessingHandlerProvider;
    this.paymentCompleteHandlerProvider = paymentCompleteHandlerProvider;
    this.applicationSelectionHandlerProvider = applicationSelectionHandlerProvider;
    this.accountSelectionHandlerProvider = accountSelectionHandlerProvider;
    this.languageSelectionProvider = languageSelectionProvider;
    this.readerInfoHandlerProvider = readerInfoHandlerProvider;
    this.removeHandlerProvider = removeHandlerProvider;
    this.chargeAttemptSummaryHandlerProvider = chargeAttemptSummaryHandlerProvider;
    this.cancelledHandlerProvider = cancelledHandlerProvider;
  }

  @Override
  public TransactionStateMachine get() {
    return newInstance(emptyHandlerProvider.get(), checkForUpdateHandlerProvider.get(), collectHandlerProvider.get(), collectPaymentPresentHandlerProvider.get(), connectHandlerProvider.get(), disconnectHandlerProvider.get(), discoveryHandlerProvider.get(), installUpdatesHandlerProvider.get(), paymentProcessingHandlerProvider.get(), paymentCompleteHandlerProvider.get(), applicationSelectionHandlerProvider.get(), accountSelectionHandlerProvider.get(), languageSelectionProvider.get(), readerInfoHandlerProvider.get(), removeHandlerProvider.get(), chargeAttemptSummaryHandlerProvider.get(), cancelledHandlerProvider.get());
  }

  public static TransactionStateMachine_Factory create(
      Provider<EmptyHandler> emptyHandlerProvider,
      Provider<CheckForUpdateHandler> checkForUpdateHandlerProvider,
      Provider<CollectHandler> collectHandlerProvider,
      Provider<CollectPaymentPresentHandler> collectPaymentPresentHandlerProvider,
      Provider<ConnectHandler> connectHandlerProvider,
      Provider<DisconnectHandler> disconnectHandlerProvider,
      Provider<DiscoveryHandler> discoveryHandlerProvider,
      Provider<InstallUpdatesHandler> installUpdatesHandlerProvider,
      Provider<PaymentProcessingHandler> paymentProcessingHandlerProvider,
      Provider<PaymentCompleteHandler> paymentCompleteHandlerProvider,
      Provider<ApplicationSelectionHandler> applicationSelectionHandlerProvider,
      Provider<AccountSelectionHandler> accountSelectionHandlerProvider,
      Provider<LanguageSelectionHandler> languageSelectionProvider,
      Provider<ReaderInfoHandler> readerInfoHandlerProvider,
      Provider<RemoveHandler> removeHandlerProvider,
      Provider<ChargeAttemptSummaryHandler> chargeAttemptSummaryHandlerProvider,
      Provider<CancelledHandler> cancelledHandlerProvider) {
    return new TransactionStateMachine_Factory(emptyHandlerProvider, checkForUpdateHandlerProvider, collectHandlerProvider, collectPaymentPresentHandlerProvider, connectHandlerProvider, disconnectHandlerProvider, discoveryHandlerProvider, installUpdatesHandlerProvider, paymentProcessingHandlerProvider, paymentCompleteHandlerProvider, applicationSelectionHandlerProvider, accountSelectionHandlerProvider, languageSelectionProvider, readerInfoHandlerProvider, removeHandlerProvider, chargeAttemptSummaryHandlerProvider, cancelledHandlerProvider);
  }

  public static TransactionStateMachine newInstance(EmptyHandler emptyHandler,
      CheckForUpdateHandler checkForUpdateHandler, CollectHandler collectHandler,
      CollectPaymentPresentHandler collectPaymentPresentHandler, ConnectHandler connectHandler,
      DisconnectHandler disconnectHandler, DiscoveryHandler discoveryHandler,
      InstallUpdatesHandler installUpdatesHandler,
      PaymentProcessingHandler paymentProcessingHandler,
      PaymentCompleteHandler paymentCompleteHandler,
      ApplicationSelectionHandler applicationSelectionHandler,
      AccountSelectionHandler accountSelectionHandler,
      LanguageSelectionHandler languageSelectionHandler, ReaderInfoHandler readerInfoHandler,
      RemoveHandler removeHandler, ChargeAttemptSummaryHandler chargeAttemptSummaryHandler,
      CancelledHandler cancelledHandler) {
    return new TransactionStateMachine(emptyHandler, checkForUpdateHandler, collectHandler, collectPaymentPresentHandler, connectHandler, disconnectHandler, discoveryHandler, installUpdatesHandler, paymentProcessingHandler, paymentCompleteHandler, applicationSelectionHandler, accountSelectionHandler, languageSelectionHandler, readerInfoHandler, removeHandler, chargeAttemptSummaryHandler, cancelledHandler);
  }
}
