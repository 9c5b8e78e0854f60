/*
 * Builds lookup tables, indexed by ordinal, that map Stripe Terminal ReaderEvent and
 * ReaderDisplayMessage constants to small case numbers for switch statements. The static
 * initializer fills each table once, sized to the enum's value count at run time. A listed
 * constant missing at run time is skipped and any unlisted constant stays 0, which matches no
 * numbered case.
 */
package unnamed;

import com.stripe.stripeterminal.external.models.ReaderDisplayMessage;
import com.stripe.stripeterminal.external.models.ReaderEvent;

public abstract class StripeSwitchMaps {
    /**
     * Indexed by ReaderEvent.ordinal(): CARD_INSERTED gives 1, CARD_REMOVED gives 2, and every
     * other constant gives 0.
     */
    public static final int[] $SwitchMap$com$stripe$stripeterminal$external$models$ReaderEvent;
    /**
     * Indexed by ReaderDisplayMessage.ordinal(): the ten listed messages get 1 to 10 in listing
     * order, and all others get 0.
     */
    public static final int[] $SwitchMap$com$stripe$stripeterminal$external$models$ReaderDisplayMessage;

    static {
        int[] readerEvents = new int[ReaderEvent.values().length];
        // Each NoSuchFieldError is caught separately, so one missing constant does not stop the
        // rest of the table from being filled.
        try {
            readerEvents[ReaderEvent.CARD_INSERTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            readerEvents[ReaderEvent.CARD_REMOVED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$stripe$stripeterminal$external$models$ReaderEvent = readerEvents;
        // Sizing from values() keeps every ordinal of the loaded enum within range.
        int[] displayMessages = new int[ReaderDisplayMessage.values().length];
        try {
            displayMessages[ReaderDisplayMessage.INSERT_CARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            displayMessages[ReaderDisplayMessage.INSERT_OR_SWIPE_CARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            displayMessages[ReaderDisplayMessage.SWIPE_CARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            displayMessages[ReaderDisplayMessage.CHECK_MOBILE_DEVICE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            displayMessages[ReaderDisplayMessage.RETRY_CARD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            displayMessages[ReaderDisplayMessage.REMOVE_CARD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            displayMessages[ReaderDisplayMessage.MULTIPLE_CONTACTLESS_CARDS_DETECTED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            displayMessages[ReaderDisplayMessage.TRY_ANOTHER_READ_METHOD.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            displayMessages[ReaderDisplayMessage.TRY_ANOTHER_CARD.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            displayMessages[ReaderDisplayMessage.CARD_REMOVED_TOO_EARLY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$stripe$stripeterminal$external$models$ReaderDisplayMessage = displayMessages;
    }
}
