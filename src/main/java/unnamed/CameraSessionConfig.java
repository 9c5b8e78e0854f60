/*
 * Holds one camera capture session's settings: a type, executor and state callback fixed at
 * construction, a frozen copy of the outputs, and an input configuration set later. Equality and
 * hashing use only the input, the type and the outputs in their given order.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class CameraSessionConfig implements SessionConfigImpl {
  public final Executor executor;
  
  /**
   * Null until set; it is the one mutable field in equals and hashCode, so changing it while the
   * object sits in a hash set strands the entry.
   */
  public InputConfigWrapper inputConfig = null;
  
  public final List outputConfigs;
  
  public final CameraCaptureSession.StateCallback stateCallback;
  
  public final int sessionType;
  
  public CameraSessionConfig(int sessionType, ArrayList outputs, Executor executor, SessionStateCallback stateCallback) {
    this.sessionType = sessionType;
    // Copying first means later changes to the caller's list are not seen, and the unmodifiable
    // view makes getOutputConfigurations reject writes.
    this.outputConfigs = Collections.unmodifiableList(new ArrayList(outputs));
    this.stateCallback = stateCallback;
    this.executor = executor;
  }
  
  @Override
  public final Object getSessionConfiguration() { return null; }
  
  @Override
  public final InputConfigWrapper getInputConfiguration() { return this.inputConfig; }
  
  @Override
  public final Executor getExecutor() { return this.executor; }
  
  @Override
  public final int getSessionType() { return this.sessionType; }
  
  @Override
  public final CameraCaptureSession.StateCallback getStateCallback() { return this.stateCallback; }
  
  @Override
  public final boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof CameraSessionConfig))
      return false; 
    CameraSessionConfig config = (CameraSessionConfig)other;
    if (Objects.equals(this.inputConfig, config.inputConfig) && this.sessionType == config.sessionType) {
      if (this.outputConfigs.size() != config.outputConfigs.size())
        return false; 
      for (int i = 0; i < this.outputConfigs.size(); i++) {
        if (!((OutputConfigWrapper)this.outputConfigs.get(i)).equals(config.outputConfigs.get(i)))
          return false; 
      } 
      return true;
    } 
    return false;
  }
  
  @Override
  public final List getOutputConfigurations() { return this.outputConfigs; }
  
  @Override
  public final void setSessionParameters(CaptureRequest request) {}
  
  @Override
  public final void setInputConfiguration(InputConfigWrapper inputConfig) {
    // Type 1 refuses any input configuration and leaves the current value unchanged.
    if (this.sessionType == 1)
      throw new UnsupportedOperationException("Method not supported for high speed session types"); 
    this.inputConfig = inputConfig;
  }
  
  @Override
  public final int hashCode() {
    int hash = this.outputConfigs.hashCode() ^ 0x1F;
    InputConfigWrapper input = this.inputConfig;
    // Each step computes x ^ 31*h, since subtraction binds tighter than XOR. With empty outputs
    // (list hash 1) and no input, hash is 1^31 = 30, combined is 930 and the result is sessionType
    // ^ 28830.
    int combined = (input == null ? 0 : input.impl.hashCode()) ^ (hash << 5) - hash;
    return this.sessionType ^ (combined << 5) - combined;
  }
}
