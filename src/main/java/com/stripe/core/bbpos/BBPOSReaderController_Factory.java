/*
 * Dagger factory for BBPOSReaderController, which takes a kernel interface, a clock, the device
 * controller, and the connection and info controllers. The five providers are fixed at
 * construction, and get() resolves every one of them, forwarding the results in that order to
 * newInstance(). No dependency is wrapped in a Lazy or passed as a Provider, unlike in the
 * listener factories, so each one is built before the reader controller.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.emv.CombinedKernelInterface;
import com.stripe.core.time.Clock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSReaderController_Factory implements Factory<BBPOSReaderController> {
  private final Provider<CombinedKernelInterface> kernelInterfaceProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<BBPOSDeviceController> deviceControllerProvider;

  private final Provider<BBPOSReaderConnectionController> bbposReaderConnectionControllerProvider;

  private final Provider<BBPOSReaderInfoController> bbposReaderInfoControllerProvider;

  public BBPOSReaderController_Factory(Provider<CombinedKernelInterface> kernelInterfaceProvider,
      Provider<Clock> clockProvider, Provider<BBPOSDeviceController> deviceControllerProvider,
      Provider<BBPOSReaderConnectionController> bbposReaderConnectionControllerProvider,
      Provider<BBPOSReaderInfoController> bbposReaderInfoControllerProvider) {
    this.kernelInterfaceProvider = kernelInterfaceProvider;
    this.clockProvider = clockProvider;
    this.deviceControllerProvider = deviceControllerProvider;
    this.bbposReaderConnectionControllerProvider = bbposReaderConnectionControllerProvider;
    this.bbposReaderInfoControllerProvider = bbposReaderInfoControllerProvider;
  }

  @Override
  public BBPOSReaderController get() {
    // Resolution order follows the argument list: kernel interface, clock, device controller,
    // connection controller, then info controller. A provider that throws prevents the later ones
    // from running.
    return newInstance(kernelInterfaceProvider.get(), clockProvider.get(), deviceControllerProvider.get(), bbposReaderConnectionControllerProvider.get(), bbposReaderInfoControllerProvider.get());
  }

  public static BBPOSReaderController_Factory create(
      Provider<CombinedKernelInterface> kernelInterfaceProvider, Provider<Clock> clockProvider,
      Provider<BBPOSDeviceController> deviceControllerProvider,
      Provider<BBPOSReaderConnectionController> bbposReaderConnectionControllerProvider,
      Provider<BBPOSReaderInfoController> bbposReaderInfoControllerProvider) {
    return new BBPOSReaderController_Factory(kernelInterfaceProvider, clockProvider, deviceControllerProvider, bbposReaderConnectionControllerProvider, bbposReaderInfoControllerProvider);
  }

  /**
   * Direct construction path for callers that already hold all five collaborators, bypassing the
   * providers entirely.
   */
  public static BBPOSReaderController newInstance(CombinedKernelInterface kernelInterface,
      Clock clock, BBPOSDeviceController deviceController,
      BBPOSReaderConnectionController bbposReaderConnectionController,
      BBPOSReaderInfoController bbposReaderInfoController) {
    return new BBPOSReaderController(kernelInterface, clock, deviceController, bbposReaderConnectionController, bbposReaderInfoController);
  }
}
