// Stand-in for Google Mobile Ads' AdRequest (not served here): an empty request.
package com.google.android.gms.ads

class AdRequest private constructor() {
    /**
     * The builder offers only build(), unlike Google Mobile Ads.
     */
    class Builder {
        fun build() = AdRequest()
    }
}
