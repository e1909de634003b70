package app.details.loader

import android.webkit.WebViewClient

/**
 * Keeps the comments plugin's navigation inside the WebView instead of opening a browser.
 */
class CommentsWebViewClient : WebViewClient()
