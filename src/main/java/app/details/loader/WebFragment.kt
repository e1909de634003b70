/*
 * Shows a comments page in a WebView for the item held by the shared DetailsViewModel. Each
 * non-null details emission starts a request on the IO dispatcher that resolves the item's page
 * address, embeds it in a comments plugin URL and loads it; a failed request loads a fixed
 * fallback page instead.
 */
package app.details.loader

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.syviro.king.R
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class WebFragment : Fragment(R.layout.fragment_comments) {

    private val viewModel by activityViewModels<DetailsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If inflating the comments layout throws, the not-found layout is returned instead.
        return try {
            inflater.inflate(R.layout.fragment_comments, container, false)
        } catch (e: java.lang.Exception) {
            inflater.inflate(R.layout.fragment_comments_not_found, container, false)
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            val commentsWeebView = view.findViewById<WebView>(R.id.comments_fragment)
            CookieManager.getInstance().setAcceptThirdPartyCookies(commentsWeebView, true)
            commentsWeebView.isHorizontalScrollBarEnabled = true
            with(commentsWeebView.settings) {
                javaScriptEnabled = true
                // http resources load inside https pages.
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            commentsWeebView.webViewClient = CommentsWebViewClient()
            viewLifecycleOwner.lifecycleScope.launch {
                // Runs once per emission while the view exists; null details are skipped, so the
                // page reloads only when new details arrive.
                viewModel.itemDetailsFlow.collect { details ->
                    details?.let { _ ->
                        val itemLink = viewModel.itemLink
                        // Resolves the final page URL for the comments plugin; on any failure a static page is shown
                        val commentsUrl = withContext(Dispatchers.IO) {
                            try {
                                with(Jsoup.connect("https://www.themoviedb.org" + itemLink)) {
                                    ignoreContentType(true)
                                    // With both ignore flags set, HTTP error codes and non-HTML
                                    // responses do not throw, so the final address is still used;
                                    // only connection or URL errors reach the fallback.
                                    ignoreHttpErrors(true)
                                    // execute() follows redirects, so url() is the address after
                                    // redirection, and it is URL-encoded into the href parameter.
                                    val comm =
                                        "https://www.facebook.com/v8.0/plugins/comments.php?app_id=YOUR_FACEBOOK_APP_ID&href=" + URLEncoder.encode(
                                            execute().url().toString(),
                                            "utf-8"
                                        ) + "&locale=es_LA&mobile=true&numposts=10&colorscheme=dark&sdk=joey&version=v8.0"
                                    comm
                                }
                            } catch (e: Exception) {
                                "https://pens.example/fullpage/loading"
                            }
                        }
                        // This runs on the main thread again because withContext returns to the
                        // collector's dispatcher before loadUrl.
                        commentsWeebView.loadUrl(commentsUrl)
                    } ?: Unit
                }
            }
        } catch (e: Exception) {
            e.localizedMessage
        }
    }
}
