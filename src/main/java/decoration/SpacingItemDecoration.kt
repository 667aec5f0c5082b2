package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R

/** Space below each row held by a VH view holder; the spacing defaults to small_spacing_3. */
inline fun <reified VH : RecyclerView.ViewHolder> SpacingItemDecoration(
    context: Context,
    spacing: Float = context.resources.getDimension(R.dimen.small_spacing_3)
): RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildViewHolder(view) is VH) outRect.bottom = spacing.toInt()
    }
}
