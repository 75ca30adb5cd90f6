/*
 * Stand-in for the Google Mobile Ads SDK's banner view, which is not rebuilt here: a plain View
 * that layout inflation creates; it loads no ad, so its slot shows as the band the layout draws.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This stub's loadAd is empty, unlike the SDK's.
	 */
	public void loadAd(AdRequest request) {
	}
}
