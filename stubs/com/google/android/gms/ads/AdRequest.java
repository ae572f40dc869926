// Stand-in for the Google Mobile Ads request, which no reachable registry serves.
// It carries nothing: the stand-in AdView fetches no ad.
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		/**
		 * The id is ignored here, unlike the real builder, which marks that device for test ads.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
