package com.cynoza.data.checkin

import com.cynoza.data.checkin.model.CheckInAction
import com.cynoza.network.model.CheckInRequest

/**
 * The [CheckInResolutionManager] interface defines a contract for resolving [CheckInRequests][CheckInRequest]
 * to an [Action][CheckInAction], or to null when no action applies.
 */
interface CheckInResolutionManager {

    /**
     * Config is passed on each call, so every resolution sees the current online and
     * default-status state.
     */
    fun resolveCheckIn(request: CheckInRequest, config: CheckInResolutionConfig): CheckInAction?
}
