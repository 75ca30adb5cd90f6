/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it keeps the members that
 * HomeActivity calls and starts no ad service.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

	/** Starts nothing; the listener is never called, as no ad service exists to report on. */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
	}
}
