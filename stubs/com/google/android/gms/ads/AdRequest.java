package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdRequest (ads are not rebuilt here): a request carries nothing,
 * and its Builder takes only the calls the app makes.
 */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
