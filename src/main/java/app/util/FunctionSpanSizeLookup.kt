/*
 * Lets a grid take its span sizes from a lambda; each position is passed, together with the fixed
 * manager, to that function.
 */
package app.util

import androidx.recyclerview.widget.GridLayoutManager

/** Span sizes from a function of the layout manager and the position. */
class FunctionSpanSizeLookup(
    private val function: (GridLayoutManager, Int) -> Int,
    private val manager: GridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int = function(manager, position)
}
