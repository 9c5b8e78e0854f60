/*
 * Builds ReaderInfo objects either from a server-side reader record or from the raw key-value map
 * a reader reports. The map path parses the battery level, copies three version strings and the
 * EMV KSN, and also passes a five-character KSN prefix; the record path fills only the software
 * version.
 */
package com.stripe.stripeterminal.model.internal.makers;

import com.stripe.stripeterminal.model.internal.ReaderInfo;
import com.stripe.stripeterminal.model.internal.RestReader;

import java.util.Hashtable;

import unnamed.jq2;
import unnamed.nq2;

public final class ReaderInfoMaker {
    private static final String BATTERY_PERCENTAGE = "batteryPercentage";
    private static final String CONFIG_VERSION = "terminalSettingVersion";
    private static final String EMV_KSN = "emvKsn";
    private static final String FIRMWARE_VERSION = "firmwareVersion";
    private static final String HARDWARE_VERSION = "hardwareVersion";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(jq2 marker) {
            this();
        }

        public final ReaderInfo from(RestReader restReader) {
            nq2.f(restReader, "restReader");
            // The software version goes in the fifth argument, the slot the map path fills with
            // firmwareVersion; every other field stays null.
            return new ReaderInfo(null, null, null, null, restReader.getDeviceSwVersion(), null, null);
        }

        public final ReaderInfo from(Hashtable<String, String> hashtable) {
            String substring;
            nq2.f(hashtable, "data");
            String str = hashtable.get(ReaderInfoMaker.EMV_KSN);
            String str2 = hashtable.get(ReaderInfoMaker.BATTERY_PERCENTAGE);
            // Battery must be an integer string: "85" gives 85 and a fraction of 0.85, while
            // "85.5" makes Integer.parseInt throw NumberFormatException.
            Integer numValueOf = str2 != null ? Integer.valueOf(Integer.parseInt(str2)) : null;
            Float fValueOf = numValueOf != null ? Float.valueOf(numValueOf.intValue() / 100.0f) : null;
            String str3 = hashtable.get(ReaderInfoMaker.CONFIG_VERSION);
            String str4 = hashtable.get(ReaderInfoMaker.EMV_KSN);
            String str5 = hashtable.get(ReaderInfoMaker.FIRMWARE_VERSION);
            String str6 = hashtable.get(ReaderInfoMaker.HARDWARE_VERSION);
            if (str != null) {
                // Math.min keeps short KSNs whole, so "ABC" stays "ABC", while a 20-character KSN
                // keeps only its first 5 characters.
                substring = str.substring(0, Math.min(5, str.length()));
                nq2.b(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            } else {
                substring = null;
            }
            return new ReaderInfo(numValueOf, fValueOf, str3, str4, str5, str6, substring);
        }
    }
}
