/* Stand-in for the Facebook Audience Network SDK (not served here): no ad network is reachable, so every load fails at once. */
package com.facebook.ads;

import java.util.List;

public class AdSettings {
    public static void addTestDevices(List<String> deviceHashes) {
    }

    public static void clearTestDevices() {
    }
}
