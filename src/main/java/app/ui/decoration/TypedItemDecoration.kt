/*
 * Reserves space under each matching row in getItemOffsets and paints the divider into that space
 * in onDraw. Both use the same decorated check, so the reserved space and the drawing agree.
 */
package app.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/**
 * A 1dp divider under each row whose view holder is of type, indented from the left by insetDp.
 */
class TypedItemDecoration(
    private val type: KClass<out RecyclerView.ViewHolder>,
    context: Context,
    insetDp: Float
) : RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density
    private val inset = insetDp * density
    /**
     * The line is at least 1 px high, with the density truncated. A density of 2.75 gives 2 px and
     * 0.75 gives 1 px.
     */
    private val height = Math.max(1, density.toInt())
    private val paint = Paint().apply { color = 0x1F000000 }

    /**
     * True only when the child's holder is an instance of type or one of its subclasses.
     */
    private fun decorated(view: View, parent: RecyclerView) =
        parent.getChildViewHolder(view)?.let { type.isInstance(it) } == true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Non-matching rows get an offset of zero, so nothing is drawn or reserved under them.
        outRect.set(0, 0, 0, if (decorated(view, parent)) height else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!decorated(child, parent)) continue
            // The top is the child's bottom edge, which is exactly where getItemOffsets left the
            // gap.
            val top = child.bottom.toFloat()
            // The divider runs from the left padding plus the inset to the right padding edge.
            canvas.drawRect(parent.paddingLeft + inset, top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
        }
    }
}
