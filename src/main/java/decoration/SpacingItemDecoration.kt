package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space (in dp) below each row of a list of VH rows. */
class SpacingItemDecoration<VH : RecyclerView.ViewHolder>(context: Context, spacing: Float = 8f) :
    RecyclerView.ItemDecoration() {

    private val spacingPx = (spacing * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = spacingPx
    }
}
