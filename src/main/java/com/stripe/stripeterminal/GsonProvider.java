package com.stripe.stripeterminal;

import com.google.gson.Gson;

/**
 * Provides a singleton instance of {@link Gson}.
 */
public final class GsonProvider {
    public static final GsonProvider INSTANCE = new GsonProvider();
    private static final Gson instance = new Gson();

    private GsonProvider() {}

    /**
     * Every caller shares the one Gson created when the class loads.
     */
    public final Gson getInstance() {
        return instance;
    }
}
