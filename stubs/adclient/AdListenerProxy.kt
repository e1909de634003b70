// Stand-in for the Google Mobile Ads SDK's remote ad listener (the IAdListener binder proxy).
package adclient

import android.os.RemoteException

interface AdListenerProxy {
    /** Reports that the ad failed to load, with the error code. */
    @Throws(RemoteException::class)
    fun zze(errorCode: Int)
}
