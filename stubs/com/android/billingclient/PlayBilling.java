/* Stand-in for Google Play billing, which is not rebuilt here: it answers every purchase as not paid.
 * Only a test's own call to setPaidForTest switches it to paid. */
package com.android.billingclient;

public final class PlayBilling {

    private static boolean paid = false;

    /** Whether the upgrade is paid. */
    public static boolean isPaid() {
        return paid;
    }

    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
