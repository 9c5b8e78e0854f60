/*
 * Bridge event that carries a single HTML string.
 */
package unnamed

class HtmlPayload(
    val html: String
) : BridgeEvent()
