// Stand-in for the Google Mobile Ads SDK's BaseAdView: a view around its ad client.
package ads

import adclient.AdViewController
import android.content.Context
import android.widget.FrameLayout

class AdContainerView(context: Context) : FrameLayout(context) {
    @JvmField
    val controller = AdViewController()
}
