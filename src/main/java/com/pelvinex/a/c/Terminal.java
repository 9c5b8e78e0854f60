/*
 * Returns a shared static byte array, advancing two counters modulo 128 per call.
 */
package com.pelvinex.a.c;

public final class Terminal {
    private static final byte[] As = new byte[]{2,0};
    private static int Dashboard=1;
    private static int Billing = (1 + 25) % 128;

    public static byte[] Connect() {
        // First call: Billing becomes 90, Dashboard 79.
        int i = Dashboard + 89;
        Billing = i % 128;
        int i2 = i % 2;
        int i3 = Billing + 117;
        Dashboard = i3 % 128;
        int i4 = i3 % 2;
        return As;
    }
}
