// Stand-in for the Google Mobile Ads SDK's ad view client, which holds the remote manager and listener.
package adclient

class AdViewController {
    @JvmField
    var manager: AdManagerProxy? = null

    @JvmField
    var listener: AdListenerProxy? = null
}
