package unnamed

import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate

/**
 * Software update result carrying the failure and the update it belongs to.
 */
class SoftwareUpdateFailure(val exception: Exception, val softwareUpdate: ReaderSoftwareUpdate) :
	SoftwareUpdateResult()
