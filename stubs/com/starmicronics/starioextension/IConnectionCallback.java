// Stand-in for the Star Micronics StarIO Extension SDK (com.starmicronics.starioextension, not served): the
// StarIoExtManager connection callback.
package com.starmicronics.starioextension;

public interface IConnectionCallback {
    void onConnected(ConnectResult result);

    void onDisconnected();
}
