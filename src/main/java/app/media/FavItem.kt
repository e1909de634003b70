package app.media

import O6.c_2
import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil

@Keep
data class FavItem (
    @c_2("link") var link: String = "",
    @c_2("image") var image: String = "",
    @c_2("type") var type: Int = 0,
    @c_2("name") var name: String = "",
) {

    /**
     * Both callbacks use full data-class equality, so any edited field makes the item count as a
     * different one.
     */
    companion object {
        @JvmField
        val DIFF = object : DiffUtil.ItemCallback<FavItem>() {
            override fun areItemsTheSame(oldItem: FavItem, newItem: FavItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: FavItem, newItem: FavItem): Boolean {
                return oldItem == newItem
            }
        }
    }

}
