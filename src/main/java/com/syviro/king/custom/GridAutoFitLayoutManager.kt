/*
 * Chooses how many grid columns fit by dividing the list's usable width by a fixed column width.
 * The constructor fixes that width in pixels, and each layout pass recomputes the span count only
 * after a new width or a size change, then lets GridLayoutManager lay out the children.
 */
package com.syviro.king.custom

import android.content.Context
import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridAutoFitLayoutManager : GridLayoutManager {

    private var columnWidth = 0
    private var lastWidth = 0
    private var lastHeight = 0
    private var needsUpdate = true

    constructor(context: Context, minColumnWidth: Int) : super(context, 1) {
        var minW = minColumnWidth
        // A non-positive width falls back to 48dp in pixels, for example 96px at density 2.
        if (minW <= 0) {
            // px aus DP berechnen (Fallback, falls kein Wert übergeben wurde)
            val dp = 48f
            minW = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
            ).toInt()
        }
        if (minW > 0 && minW != this.columnWidth) {
            this.columnWidth = minW
            needsUpdate = true
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val w = width
        val h = height
        // Nur bei echten Größenänderungen oder nach Layoutänderung neu spalten
        if (columnWidth > 0 && w > 0 && h > 0 && (needsUpdate || lastWidth != w || lastHeight != h)) {
            val avail = if (orientation == RecyclerView.VERTICAL)
                w - paddingRight - paddingLeft
            else
                h - paddingBottom - paddingTop
            // Integer division floors, so 1048px usable over 96px gives 10 columns; a list
            // narrower than one column still gets 1.
            spanCount = (avail / columnWidth).coerceAtLeast(1)
            needsUpdate = false
        }
        lastWidth = w
        lastHeight = h
        super.onLayoutChildren(recycler, state)
    }
}
