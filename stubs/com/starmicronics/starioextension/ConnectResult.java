// Stand-in for the Star Micronics StarIO Extension SDK (com.starmicronics.starioextension, not served).
package com.starmicronics.starioextension;

public enum ConnectResult { Success, Failure, AlreadyConnected }
