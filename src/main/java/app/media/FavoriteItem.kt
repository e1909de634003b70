/*
 * A favourite as stored in Firestore. Each property maps to the field named in @PropertyName, the
 * defaults give the no-argument constructor Firestore needs to rebuild it, and @Keep stops
 * shrinking from removing what reflection reads.
 */
package app.media

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import com.google.firebase.firestore.PropertyName

@Keep
data class FavoriteItem (
    @PropertyName("link") var link: String = "",
    @PropertyName("image") var image: String = "",
    @PropertyName("type") var type: Int = 0,
    @PropertyName("name") var name: String = "",
) {

    /**
     * Both callbacks use full data-class equality, so any edited field makes the item count as a
     * different one.
     */
    companion object {
        /**
         * Exposed as a static field so Java callers can pass FavoriteItem.DIFF directly.
         */
        @JvmField
        val DIFF = object : DiffUtil.ItemCallback<FavoriteItem>() {
            override fun areItemsTheSame(oldItem: FavoriteItem, newItem: FavoriteItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: FavoriteItem, newItem: FavoriteItem): Boolean {
                return oldItem == newItem
            }
        }
    }

}
