package com.stripe.stripeterminal.model.external;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * An enum of all supported Readers.
 *
 * @property deviceName the name of the device
 * @property serialPrefixes the list of supported serial prefixes
 */
public enum DeviceType {
  CHIPPER_2X("bbpos_chipper2x", CollectionsKt.listOf(new String[]{"CHB20", "CHB22"})),
  /**
   * COTS_DEVICE reuses CHIPPER_2X's device name, so the device name alone cannot tell these two
   * constants apart.
   */
  COTS_DEVICE("bbpos_chipper2x", CollectionsKt.emptyList()),
  VERIFONE_P400("verifone_P400", CollectionsKt.listOf("")),
  WISEPAD_3("bbpos_wisepad3", CollectionsKt.listOf(new String[]{"WPC30", "WPC32"}));

  private final String deviceName;
  private final List<String> serialPrefixes;

  DeviceType(String deviceName, List<String> serialPrefixes) {
    this.deviceName = deviceName;
    this.serialPrefixes = serialPrefixes;
  }

  /**
   * Same name for COTS_DEVICE and CHIPPER_2X; compare constants, not names.
   */
  public final String getDeviceName$terminalsdk_release() {
    return deviceName;
  }

  public final List<String> getSerialPrefixes$terminalsdk_release() {
    return serialPrefixes;
  }
}
