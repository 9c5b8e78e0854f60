/*
 * Turns a server-side reader record into a Reader with a fixed device type constant, null first
 * two arguments, false for the last flag, and reader info from ReaderInfoMaker that holds only the
 * software version.
 */
package com.stripe.stripeterminal.model.internal.makers;

import com.stripe.stripeterminal.model.external.DeviceType;
import com.stripe.stripeterminal.model.external.Reader;
import com.stripe.stripeterminal.model.internal.RestReader;

import unnamed.jq2;
import unnamed.nq2;

public final class ReaderMaker {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(jq2 marker) {
            this();
        }

        public final Reader from(RestReader restReader) {
            nq2.f(restReader, "restReader");
            return new Reader(null, null, DeviceType.VERIFONE_P400, ReaderInfoMaker.Companion.from(restReader), false);
        }
    }
}
