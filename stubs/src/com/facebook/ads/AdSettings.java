/* Stand-in for the Facebook Audience Network SDK (not served here): no ad network is reachable, so every load fails at once. */
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevices(List<String> deviceHashes) {
        testDevices.addAll(deviceHashes);
    }

    public static void clearTestDevices() {
        testDevices.clear();
    }
}
