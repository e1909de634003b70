// Stand-in for the Google Mobile Ads SDK's task that tells the listener a load failed.
package adclient

class FailedLoadNotice(@JvmField val source: AdViewController)
