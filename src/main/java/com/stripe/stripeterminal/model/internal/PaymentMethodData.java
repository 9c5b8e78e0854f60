/*
 * Wraps card data from a reader in one of three shapes built by the Companion factories: plain
 * chip TLV, swiped magstripe fields, or chip TLV with an encrypted track 2 and cryptogram. The
 * private constructor decodes any TLV string into a tag map with upper-case keys, copies any swipe
 * map, and derives the read method from tag 9F39, falling back to magnetic stripe track 2. KSN and
 * track 2 come only from the swipe map.
 */
package com.stripe.stripeterminal.model.internal;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import unnamed.jq2;
import unnamed.nq2;
import unnamed.qs1;
import unnamed.v52;

public final class PaymentMethodData {
    private static final String KSN = "ksn";
    private static final String READ_METHOD_TAG = "9F39";
    private static final String TRACK_2 = "encTrack2";
    public static final Companion Companion = new Companion(null);
    private final String cryptogram;
    private final Hashtable<String, String> decodedTlv;
    private final String encryptedTrack2;
    private final Hashtable<String, String> msrData;
    private final ReadMethod readMethod;
    private final String tlv;
    private final SwipeReason swipeReason;

    public static final class Companion {
        private Companion() {
        }

        public Companion(jq2 marker) {
            this();
        }

        /**
         * Mask 30 (2+4+8+16) keeps only the TLV, so the swipe map, cryptogram and encrypted track
         * 2 are null and the swipe reason becomes CHIP_ERROR.
         */
        public final PaymentMethodData newEmvData(String tlv) {
            nq2.f(tlv, "tlv");
            return new PaymentMethodData(tlv, null, null, null, null, 30, null);
        }

        public final PaymentMethodData newMsrData(Hashtable<String, String> data, SwipeReason swipeReason) {
            nq2.f(data, "data");
            nq2.f(swipeReason, "swipeReason");
            // Mask 25 (1+8+16) clears the TLV, encrypted track 2 and cryptogram, so the read
            // method falls back to MAGNETIC_STRIPE_TRACK_2 and the given swipe reason is kept.
            return new PaymentMethodData(null, data, swipeReason, null, null, 25, null);
        }

        public final PaymentMethodData newEncryptedEmvData(String tlv, String encryptedTrack2, String cryptogram) {
            nq2.f(tlv, "tlv");
            nq2.f(encryptedTrack2, "encryptedTrack2");
            // Mask 6 (2+4) drops the swipe map and sets the swipe reason to CHIP_ERROR; cryptogram
            // has no null check and may be stored as null.
            return new PaymentMethodData(tlv, null, null, encryptedTrack2, cryptogram, 6, null);
        }
    }

    private PaymentMethodData(String tlv, Hashtable<String, String> hashtable, SwipeReason swipeReason, String encryptedTrack2, String cryptogram) {
        this.tlv = tlv;
        this.swipeReason = swipeReason;
        this.encryptedTrack2 = encryptedTrack2;
        this.cryptogram = cryptogram;
        Hashtable<String, String> decoded = null;
        if (tlv != null) {
            byte[] unused = v52.a_3;
            Hashtable<String, String> hashtableD;
            synchronized (v52.class) {
                // Decoding runs while holding the v52 class lock, so it is serialized with any
                // other code that synchronizes on that class.
                hashtableD = qs1.G(tlv);
            }
            nq2.b(hashtableD, "BBDeviceController.decodeTlv(it)");
            // Tag keys are normalised to upper case
            decoded = new Hashtable<>();
            for (Map.Entry<String, String> entry : hashtableD.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                nq2.b(key, "key");
                Locale locale = Locale.ROOT;
                nq2.b(locale, "Locale.ROOT");
                // Locale.ROOT keeps the case mapping independent of the device locale, so a key
                // such as "9f39" becomes "9F39" and matches READ_METHOD_TAG below.
                String upperCase = key.toUpperCase(locale);
                nq2.b(upperCase, "(this as java.lang.String).toUpperCase(locale)");
                decoded.put(upperCase, value);
            }
        }
        this.decodedTlv = decoded;
        // The swipe map is copied, so later changes to the caller's table do not alter the KSN or
        // track 2 read from this object.
        this.msrData = hashtable != null ? new Hashtable<>(hashtable) : null;
        ReadMethod method;
        Hashtable<String, String> hashtable2 = this.decodedTlv;
        if (hashtable2 != null) {
            ReadMethod.Companion companion = ReadMethod.Companion;
            String str5 = hashtable2.get(READ_METHOD_TAG);
            // A TLV that decodes without tag 9F39 makes construction throw, so every input to the
            // two EMV factories must carry that tag.
            if (str5 == null) {
                nq2.l();
                throw null;
            }
            nq2.b(str5, "it[READ_METHOD_TAG]!!");
            method = companion.fromPosEntryMode$terminalsdk_release(str5);
            // An unrecognized entry-mode value also falls back to track 2 instead of failing.
            method = method != null ? method : ReadMethod.MAGNETIC_STRIPE_TRACK_2;
        } else {
            method = ReadMethod.MAGNETIC_STRIPE_TRACK_2;
        }
        this.readMethod = method;
    }

    public final String getCryptogram$terminalsdk_release() {
        return this.cryptogram;
    }

    public final String getEncryptedTrack2$terminalsdk_release() {
        return this.encryptedTrack2;
    }

    public final String getKsn() {
        Hashtable<String, String> hashtable = this.msrData;
        if (hashtable == null || !hashtable.containsKey(KSN)) {
            return null;
        }
        return this.msrData.get(KSN);
    }

    public final ReadMethod getReadMethod$terminalsdk_release() {
        return this.readMethod;
    }

    public final SwipeReason getSwipeReason$terminalsdk_release() {
        return this.swipeReason;
    }

    public final String getTlv() {
        return this.tlv;
    }

    public final String getTrack2() {
        Hashtable<String, String> hashtable = this.msrData;
        if (hashtable == null || !hashtable.containsKey(TRACK_2)) {
            return null;
        }
        return this.msrData.get(TRACK_2);
    }

    // Each set bit in mask replaces the matching argument with its default
    public PaymentMethodData(String tlv, Hashtable hashtable, SwipeReason swipeReason, String encryptedTrack2, String cryptogram, int mask, jq2 marker) {
        this((mask & 1) != 0 ? null : tlv, (mask & 2) != 0 ? null : hashtable, (mask & 4) != 0 ? SwipeReason.CHIP_ERROR : swipeReason, (mask & 8) != 0 ? null : encryptedTrack2, (mask & 16) != 0 ? null : cryptogram);
    }
}
