package com.zennoren.filerecovery.config;

/**
 * State shared by the screens.
 */
public class AppConfig {

    /** Set only by the buy screen once the upgrade is paid: recovery without limits and no ads. */
    public static boolean unlocked = false;

    /** The spinner labels of the recovery screens, from the filter arrays; ScanTask reads them back. */
    public static String[] albumFilters;
    public static String[] sizeFilters;
    public static String[] dateFilters;
}
