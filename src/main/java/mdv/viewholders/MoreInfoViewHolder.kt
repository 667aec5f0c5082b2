/*
 * Shows a row with a single button whose tap calls the listener given at construction. The
 * listener is attached once in init, and the holder has no bind step. Every row of this type
 * therefore fires the same callback and shows only what its layout defines.
 */
package mdv.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R

import kotlinx.android.extensions.LayoutContainer

@Suppress("LongParameterList")
class MoreInfoViewHolder(
    override val containerView: View,
    private val listener: () -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        with(containerView) {
            findViewById<Button>(ViewIds.moreInfoButton).setOnClickListener { listener() }
        }
    }

    companion object Factory {
        fun getLayoutId(): Int = R.layout.viewholder_mdv_more_info
        /**
         * Passes onMedInfoSelected on as the holder's listener. attachToRoot is false because
         * RecyclerView attaches the view itself.
         */
        fun create(
            context: Context,
            root: ViewGroup,
            onMedInfoSelected: () -> Unit
        ): MoreInfoViewHolder =
            MoreInfoViewHolder(
                LayoutInflater.from(context).inflate(getLayoutId(), root, false),
                onMedInfoSelected
            )
    }

}
