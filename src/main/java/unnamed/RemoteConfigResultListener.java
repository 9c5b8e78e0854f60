/*
 * Relays a task's outcome to the stored RemoteConfigManager. A failure's exception goes to one
 * static method, and a success result goes to another.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigResultListener implements OnSuccessListener, OnFailureListener {
  public final RemoteConfigManager remoteConfigManager;
  
  public RemoteConfigResultListener(RemoteConfigManager remoteConfigManager) { this.remoteConfigManager = remoteConfigManager; }
  
  @Override
  public void onFailure(Exception exception) { RemoteConfigManager.a(this.remoteConfigManager, exception); }
  
  @Override
  public void onSuccess(Object result) {
    // The cast throws ClassCastException unless the result is a Boolean or null.
    RemoteConfigManager.b(this.remoteConfigManager, (Boolean)result);
  }
}
