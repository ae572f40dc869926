// Stand-in for the Google Mobile Ads banner view, which no reachable registry serves.
// It is a plain View that the layout can inflate; no ad is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The real loadAd reports through its AdListener; this one never calls back.
	 */
	public void loadAd(AdRequest request) {
	}
}
