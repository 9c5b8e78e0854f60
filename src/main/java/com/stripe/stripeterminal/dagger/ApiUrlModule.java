package com.stripe.stripeterminal.dagger;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Dagger module for providing the {@link String} that represents the base API URL.
 */
public final class ApiUrlModule {

    private static final String STRIPE_API_URL = "https://api.stripe.com";

    /**
     * One shared instance; the marker argument is ignored, so null is passed.
     */
    public static final Companion Companion = new Companion(null);

    public final String provideApiUrl() {
        return STRIPE_API_URL;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Delegates to the private constructor and discards marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
