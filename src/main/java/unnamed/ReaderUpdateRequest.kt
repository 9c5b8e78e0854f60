/*
 * Event pairing a non-null card reader with its software update.
 */
package unnamed

import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate

class ReaderUpdateRequest(val reader: Reader, val payload: ReaderSoftwareUpdate) : ReaderEvent2()
