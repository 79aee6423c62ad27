/* Stand-in for the Facebook Audience Network SDK (not served here): no ad network is reachable, so every load fails at once. */
package com.facebook.ads;

public interface Ad {
}
