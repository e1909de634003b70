package util

import app.util.ImageUrlHelper

object LifecycleScopes {
    /** An image address made absolute, as ImageUrlHelper.imageUrl does it. */
    fun normalizeUrl(url: String): String = ImageUrlHelper.imageUrl(url)
}
