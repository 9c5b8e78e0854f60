/*
 * Builds the POST request that activates a reader, sending form fields that describe the host
 * point-of-sale app and device along with the reader itself. The body is assembled once in the
 * constructor from the Reader and ApplicationInformation and kept with the given headers. The
 * getters only return these stored values, and the path is the fixed activation endpoint.
 */
package com.stripe.stripeterminal.api;

import com.stripe.stripeterminal.model.external.Reader;
import com.stripe.stripeterminal.model.internal.ApplicationInformation;

import unnamed.ag2;
import unnamed.cg2;
import unnamed.jq2;
import unnamed.nq2;

public final class ActivateReaderRequest extends PostRequest {
  private static final String CHIPPER2X = "CHIPPER2X";
  public static final Companion Companion = new Companion(null);
  /**
   * Sent as reader[app_model][app_id], paired with the reader's software version as app_version.
   */
  private static final String FIRMWARE_CONFIG_KEY = "firmware-config-key";
  private static final String PATH = "/v1/terminal/connection_tokens/activate";
  private static final String POS = "POS";
  private static final String READER = "READER";
  private static final String SIMULATED = "simulated";
  private final ag2 body;
  private final cg2 headers;
  private final String path = PATH;
  private final Reader reader;

  public static final class Companion {
    private Companion() {
    }

    public Companion(jq2 marker) {
      this();
    }
  }

  public ActivateReaderRequest(Reader reader, ApplicationInformation appInfo, cg2 headers) {
    nq2.f(reader, "reader");
    nq2.f(appInfo, "appInfo");
    nq2.f(headers, "headers");
    this.reader = reader;
    this.headers = headers;
    this.body = buildBody(reader, appInfo);
  }

  /**
   * Application fields are passed to the builder only when their string is non-empty, while
   * device_type, both device_class values and the reader's app model are always passed. The reader
   * serial number feeds both device_serial_number and reader[device_uuid], and both are skipped
   * when it is null. For example, an appVersion of length 0 leaves
   * pos_device_info[app_model][app_version] out.
   */
  private final ag2 buildBody(Reader reader, ApplicationInformation applicationInformation) {
    String hardwareVersion;
    ag2.a builder = new ag2.a();
    String serialNumber = reader.getSerialNumber();
    if (serialNumber != null) {
      builder.a("device_serial_number", serialNumber);
    }
    builder.a("device_type", reader.getDeviceType().getDeviceName$terminalsdk_release());
    // Starts true and is cleared below when the client version is empty, giving the same length
    // test used for the other fields.
    boolean hasClientVersion = true;
    boolean hasAppId = applicationInformation.getAppId().length() > 0;
    if (hasAppId) {
      builder.a("pos_device_info[app_model][app_id]", applicationInformation.getAppId());
    }
    boolean hasAppVersion = applicationInformation.getAppVersion().length() > 0;
    if (hasAppVersion) {
      builder.a("pos_device_info[app_model][app_version]", applicationInformation.getAppVersion());
    }
    builder.a("pos_device_info[device_class]", "POS");
    boolean hasDeviceUuid = applicationInformation.getDeviceUuid().length() > 0;
    if (hasDeviceUuid) {
      builder.a("pos_device_info[device_uuid]", applicationInformation.getDeviceUuid());
    }
    boolean hasDeviceName = applicationInformation.getDeviceName().length() > 0;
    if (hasDeviceName) {
      builder.a("pos_device_info[hardware_model][pos_info][description]", applicationInformation.getDeviceName());
    }
    boolean hasDeviceModel = applicationInformation.getDeviceModel().length() > 0;
    if (hasDeviceModel) {
      builder.a("pos_device_info[host_hw_version]", applicationInformation.getDeviceModel());
    }
    boolean hasDeviceOsVersion = applicationInformation.getDeviceOsVersion().length() > 0;
    if (hasDeviceOsVersion) {
      builder.a("pos_device_info[host_os_version]", applicationInformation.getDeviceOsVersion());
    }
    boolean hasClientType = applicationInformation.getClientType().length() > 0;
    if (hasClientType) {
      builder.a("pos_version_info[client_type]", applicationInformation.getClientType());
    }
    if (applicationInformation.getClientVersion().length() <= 0) {
      hasClientVersion = false;
    }
    if (hasClientVersion) {
      builder.a("pos_version_info[client_version]", applicationInformation.getClientVersion());
    }
    builder.a("reader[app_model][app_id]", FIRMWARE_CONFIG_KEY);
    builder.a("reader[app_model][app_version]", reader.getSoftwareVersion());
    builder.a("reader[device_class]", "READER");
    String readerSerialNumber = reader.getSerialNumber();
    if (readerSerialNumber != null) {
      builder.a("reader[device_uuid]", readerSerialNumber);
    }
    // A simulated reader is described with the simulated_hardware key and the literal
    // host_hw_version simulated. A physical one uses the plain bbpos_hardware key and sends its
    // hardware version only when that is non-null.
    if (reader.isSimulated()) {
      builder.a("reader[hardware_model][simulated_hardware][bbpos_hardware]", "CHIPPER2X");
      hardwareVersion = SIMULATED;
      builder.a("reader[host_hw_version]", hardwareVersion);
    } else {
      builder.a("reader[hardware_model][bbpos_hardware]", "CHIPPER2X");
      hardwareVersion = reader.getHardwareVersion$terminalsdk_release();
      if (hardwareVersion != null) {
        builder.a("reader[host_hw_version]", hardwareVersion);
      }
    }
    builder.a("reader[pos_device_id]", "");
    // The key id is reported only when the reader supplies one.
    String keyId = reader.getKeyId$terminalsdk_release();
    if (keyId != null) {
      builder.a("reported_reader_config[key_id]", keyId);
    }
    ag2 requestBody = builder.b();
    nq2.b(requestBody, "builder.build()");
    return requestBody;
  }

  @Override
  public ag2 getBody$terminalsdk_release() {
    return this.body;
  }

  @Override
  public cg2 getHeaders$terminalsdk_release() {
    return this.headers;
  }

  @Override
  public String getPath$terminalsdk_release() {
    return this.path;
  }

  /**
   * Returns the same Reader the body was built from.
   */
  public final Reader getReader() {
    return this.reader;
  }
}
