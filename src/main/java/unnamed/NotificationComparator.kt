package unnamed

import android.service.notification.StatusBarNotification

/**
 * Orders active notifications newest first, so the oldest ones come last.
 */
class NotificationComparator : Comparator<StatusBarNotification> {
    override fun compare(first: StatusBarNotification, second: StatusBarNotification): Int =
        second.postTime.compareTo(first.postTime)
}
