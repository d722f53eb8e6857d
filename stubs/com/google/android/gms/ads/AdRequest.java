// Stand-in for the ad SDK, which the package registry does not serve: a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * This builder takes no options, unlike the SDK's.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
