package com.cynoza.checkin.ui.general

/**
 * How far the check-in actions may go: Active online, Restricted offline where offline mode is
 * allowed, Inactive otherwise. Declared from the most to the least permissive.
 */
enum class CheckinActionsState {
    Active,
    Restricted,
    Inactive;

    fun atLeast(state: CheckinActionsState) = ordinal <= state.ordinal
}
