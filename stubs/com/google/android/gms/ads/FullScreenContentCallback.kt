// Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here).
package com.google.android.gms.ads

/**
 * Only the dismiss callback exists here, unlike Google Mobile Ads, which also reports show, show
 * failure, impression and click.
 */
abstract class FullScreenContentCallback {
    /** Called when the ad is closed. */
    open fun onAdDismissedFullScreenContent() {}
}
