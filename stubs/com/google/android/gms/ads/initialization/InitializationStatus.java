/*
 * Stand-in for the Google Mobile Ads SDK's initialization status, which is not rebuilt here.
 */
package com.google.android.gms.ads.initialization;

/**
 * This stub is empty, unlike the SDK, which reports adapter status.
 */
public interface InitializationStatus {
}
