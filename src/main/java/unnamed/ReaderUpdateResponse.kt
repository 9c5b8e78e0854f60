/*
 * Event pairing a card reader, possibly null, with a software update.
 */
package unnamed

import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate

class ReaderUpdateResponse(val reader: Reader?, val payload: ReaderSoftwareUpdate) : ReaderEvent2()
