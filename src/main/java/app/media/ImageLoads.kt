package app.media

import android.graphics.drawable.Drawable
import app.util.ImageUrlHelper
import com.bumptech.glide.RequestBuilder

/** The address a stored poster path loads from. */
fun resolveImageUrl(image: String): String = ImageUrlHelper.imageUrl(image)

/** Runs [onDone] once the image is shown, as ImageUrlHelper.onLoadFinished does. */
fun RequestBuilder<Drawable>.onLoadFinished(onDone: () -> Unit): RequestBuilder<Drawable> =
    ImageUrlHelper.onLoadFinished(this, onDone)
