// Stand-in for the Google Mobile Ads SDK's remote ad manager (the IAdManager binder proxy).
package adclient

import android.os.RemoteException

interface AdManagerProxy {
    /** Pauses the ad. */
    @Throws(RemoteException::class)
    fun zzz()
}
