/*
 * Assembles the object graph that ends in an AidlUpdaterController. A caller obtains it through
 * Builder, which requires an UpdaterClientModule, and the constructor then runs initialize once to
 * wire every provider. getUpdaterController is the only exposed entry point, and it returns the
 * same controller on each call because the controller's provider is cached with DoubleCheck.
 */
package com.stripe.stripeterminal.internal.updaterclient.dagger;

import android.content.Context;
import android.content.pm.PackageManager;

import com.stripe.core.aidlrpcclient.AidlRpcClient;
import com.stripe.core.aidlrpcclient.AidlServiceConnection;
import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.stripeterminal.internal.updaterclient.AidlUpdaterController;
import com.stripe.stripeterminal.internal.updaterclient.AidlUpdaterController_Factory;
import com.stripe.stripeterminal.internal.updaterclient.UpdaterRpcClient;
import com.stripe.stripeterminal.internal.updaterclient.UpdaterRpcClient_Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerUpdaterClientComponent implements UpdaterClientComponent {
  private final DaggerUpdaterClientComponent updaterClientComponent = this;

  private Provider<Context> provideContextProvider;

  // Unlike the other providers, this one has no DoubleCheck wrapper, so each resolution calls the
  // module method again. In this graph it is read only when the cached AidlRpcClient is first
  // built, so that method runs once after a successful build.
  private Provider<CrpcClient.CrpcRequestContextProvider> provideCrpcRequestContextProvider;

  private Provider<AidlServiceConnection> provideUpdaterAidlServiceConnectionProvider;

  private Provider<AidlRpcClient> provideUpdaterAidlRpcClientProvider;

  private Provider<UpdaterRpcClient> updaterRpcClientProvider;

  private Provider<PackageManager> providePackageManagerProvider;

  private Provider<AidlUpdaterController> aidlUpdaterControllerProvider;

  private DaggerUpdaterClientComponent(UpdaterClientModule updaterClientModuleParam) {

    initialize(updaterClientModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // The order matters because each provider is passed as an argument to later factories. The
  // context, request-context and service-connection providers must be assigned before the AIDL
  // client provider, which must come before the UpdaterRpcClient provider. Both of those, and the
  // package manager provider, must be assigned before the controller provider, or a factory would
  // capture a null provider.
  @SuppressWarnings("unchecked")
  private void initialize(final UpdaterClientModule updaterClientModuleParam) {
    this.provideContextProvider = DoubleCheck.provider(UpdaterClientModule_ProvideContextFactory.create(updaterClientModuleParam));
    this.provideCrpcRequestContextProvider = UpdaterClientModule_ProvideCrpcRequestContextProviderFactory.create(updaterClientModuleParam);
    this.provideUpdaterAidlServiceConnectionProvider = DoubleCheck.provider(UpdaterClientModule_ProvideUpdaterAidlServiceConnectionFactory.create(updaterClientModuleParam));
    this.provideUpdaterAidlRpcClientProvider = DoubleCheck.provider(UpdaterClientModule_ProvideUpdaterAidlRpcClientFactory.create(updaterClientModuleParam, provideContextProvider, provideCrpcRequestContextProvider, provideUpdaterAidlServiceConnectionProvider));
    this.updaterRpcClientProvider = DoubleCheck.provider(UpdaterRpcClient_Factory.create(provideUpdaterAidlRpcClientProvider));
    this.providePackageManagerProvider = DoubleCheck.provider(UpdaterClientModule_ProvidePackageManagerFactory.create(updaterClientModuleParam));
    this.aidlUpdaterControllerProvider = DoubleCheck.provider(AidlUpdaterController_Factory.create(updaterRpcClientProvider, providePackageManagerProvider));
  }

  @Override
  public AidlUpdaterController getUpdaterController() {
    return aidlUpdaterControllerProvider.get();
  }

  public static final class Builder {
    private UpdaterClientModule updaterClientModule;

    private Builder() {
    }

    public Builder updaterClientModule(UpdaterClientModule updaterClientModule) {
      this.updaterClientModule = Preconditions.checkNotNull(updaterClientModule);
      return this;
    }

    public UpdaterClientComponent build() {
      // This throws IllegalStateException if updaterClientModule was never set, because the module
      // has no default.
      Preconditions.checkBuilderRequirement(updaterClientModule, UpdaterClientModule.class);
      return new DaggerUpdaterClientComponent(updaterClientModule);
    }
  }
}
