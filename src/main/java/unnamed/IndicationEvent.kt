/*
 * A BridgeEvent subtype that carries one NativeWebBridge.Indication as its payload.
 */
package unnamed

import com.cynoza.webview.viewmodel.NativeWebBridge

class IndicationEvent(val indication: NativeWebBridge.Indication) : BridgeEvent()
