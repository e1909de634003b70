package app.genre

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Makes position 0 span the whole row, and every other position one column.
 */
object SpanSizeFunction : (GridLayoutManager, Int) -> Int {
    override fun invoke(manager: GridLayoutManager, position: Int): Int {
        return when (position) {
            0 -> manager.spanCount
            else -> 1
        }
    }

}
