/*
 * Builds a static table from each CheckInErrorCode ordinal to a case number: BOOKING_CANCELLED 1,
 * BOOKING_REBOOKED 2, CHECKIN_STATUSES_NOT_DEFINED 3, MULTISCAN_EXPIRED 4, and 0 for every other
 * constant. If one of these constants is missing from the enum at run time, the NoSuchFieldError
 * is caught and its entry stays 0.
 */
package unnamed;

import com.cynoza.network.model.CheckInErrorCode;

public abstract class CheckInErrorCodeEnumMap {
    public static final int[] $SwitchMap$com$cynoza$network$model$CheckInErrorCode;

    static {
        int[] map = new int[CheckInErrorCode.values().length];
        try {
            map[CheckInErrorCode.CHECKIN_ERROR_BOOKING_CANCELLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CheckInErrorCode.CHECKIN_ERROR_BOOKING_REBOOKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CheckInErrorCode.CHECKIN_ERROR_CHECKIN_STATUSES_NOT_DEFINED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[CheckInErrorCode.CHECKIN_ERROR_MULTISCAN_EXPIRED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$cynoza$network$model$CheckInErrorCode = map;
    }
}
