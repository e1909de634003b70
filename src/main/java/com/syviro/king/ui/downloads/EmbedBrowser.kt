/*
 * A full-screen activity that shows a WebView loaded from the "url" extra, with JavaScript on, and
 * falls back to about:blank when that extra is absent. Back first steps through the page history
 * and closes the activity only when there is none left. InAppWebViewClient loads link clicks in
 * the same WebView.
 */
package com.syviro.king.ui.downloads

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import base.BaseActivity
import com.syviro.king.R
import databinding.EmbedBrowserBinding

class EmbedBrowser : BaseActivity() {

    override fun onBackPressed() {
        if (binding.webView.canGoBack())
            binding.webView.goBack()
        else super.onBackPressed()
    }

    /**
     * The layout's root must itself be a WebView, or the cast throws; that one view serves as both
     * root and webView.
     */
    private val binding by lazy {
        val view = layoutInflater.inflate(R.layout.embed_browser, null, false)
            ?: throw NullPointerException("rootView")
        val webView = view as WebView
        EmbedBrowserBinding(webView, webView)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = InAppWebViewClient()
        binding.webView.loadUrl(intent.getStringExtra("url") ?: "about:blank")

        // Hides the status and navigation bars; the sticky immersive flag lets them reappear
        // briefly after a swipe.
        window.decorView.systemUiVisibility = DEFAULT_FLAGS
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    companion object {
        private const val DEFAULT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    class InAppWebViewClient : WebViewClient() {
        /**
         * Always returns true, so the host takes over each navigation; a null url loads nothing.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (view != null) {
                if (url != null) {
                    view.loadUrl(url)
                } else {
                    return true
                }
            }
            return true
        }
    }
}
