/*
 * Turns poster paths into loadable addresses and builds Glide requests for them. imageUrl prefixes
 * relative paths with the site host, and toImageUrl wraps the result in a GlideUrl. imageRequest
 * ties the cache entry to the caller's signature and sets an error drawable. onLoadFinished adds a
 * listener that still lets Glide display the result itself.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.syviro.king.R

/** TMDB image addresses and the Glide requests that load them. */
object ImageUrlHelper {

    /** A site-relative image path ("/t/p/...") becomes absolute; full addresses stay as they are. */
    fun imageUrl(src: String): String =
        if (src.startsWith("/")) "https://www.themoviedb.org$src" else src

    /**
     * Wraps the address as it is, with no extra headers.
     */
    fun glideUrl(url: String): GlideUrl = GlideUrl(url)

    fun toImageUrl(src: String): GlideUrl = glideUrl(imageUrl(src))

    /** The error image for an item link: "/tv/..." is a series, anything else a film. */
    fun fromLink(link: String): Int =
        if (link.startsWith("/tv/")) R.drawable.ic_fab_series else R.drawable.ic_fab_movie

    /** A poster request cached under signature, showing fallback when the load fails. */
    fun imageRequest(context: Context, signature: Key, url: String, fallback: Int): RequestBuilder<Drawable> =
        Glide.with(context).load(url).signature(signature).error(fallback)

    /** Calls onReady once the image is shown; a failed load leaves it uncalled. */
    fun onLoadFinished(request: RequestBuilder<Drawable>, onReady: () -> Unit): RequestBuilder<Drawable> =
        request.listener(object : RequestListener<Drawable> {
            // Returning false lets Glide go on to show the error drawable.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean = false

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returns false again, so Glide still sets the image on the target itself.
                onReady()
                return false
            }
        })
}
