// Stand-in for the Star Micronics StarIO Extension SDK (com.starmicronics.starioextension, not served): keeps a
// port to a Star printer open; connect and disconnect run on a thread and answer on the main thread.
package com.starmicronics.starioextension;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

public class StarIoExtManager {
    public enum Type { Standard }

    private final String portName;
    private final Context context;
    private StarIOPort port;

    /**
     * The type argument is ignored in this stub, whereas the SDK's manager uses it to decide which
     * devices it manages over the port.
     */
    public StarIoExtManager(Type type, String portName, Context context) {
        this.portName = portName;
        this.context = context;
    }

    public void connect(final IConnectionCallback callback) {
        new Thread(() -> {
            ConnectResult result;
            synchronized (this) {
                if (port != null) {
                    result = ConnectResult.AlreadyConnected;
                } else {
                    try {
                        port = StarIOPort.getPort(portName, "", 0, context);
                        result = ConnectResult.Success;
                    } catch (StarIOPortException e) {
                        result = ConnectResult.Failure;
                    }
                }
            }
            final ConnectResult answer = result;
            new Handler(Looper.getMainLooper()).post(() -> callback.onConnected(answer));
        }).start();
    }

    public void disconnect(final IConnectionCallback callback) {
        new Thread(() -> {
            synchronized (this) {
                if (port != null) {
                    try {
                        StarIOPort.releasePort(port);
                    } catch (StarIOPortException ignored) {
                    }
                    port = null;
                }
            }
            new Handler(Looper.getMainLooper()).post(callback::onDisconnected);
        }).start();
    }
}
