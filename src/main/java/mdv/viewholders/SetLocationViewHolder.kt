/*
 * Shows a row with one tappable text view. init wires its tap to onSetLocationClicked once, and
 * bind sets the view's label and visibility from the section each time the row is reused.
 */
package mdv.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ui.helpers.hide
import app.ui.helpers.show

import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.mdv.MdvSection

import kotlinx.android.extensions.LayoutContainer

@Suppress("LongParameterList")
class SetLocationViewHolder(
    override val containerView: View,
    private val onSetLocationClicked: () -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {


    companion object Factory {
        fun getLayoutId(): Int = R.layout.viewholder_mdv_set_location
        fun create(
            context: Context,
            root: ViewGroup,
            onSetLocationClicked: () -> Unit
        ): SetLocationViewHolder =
            SetLocationViewHolder(
                LayoutInflater.from(context).inflate(getLayoutId(), root, false),
                onSetLocationClicked
            )
    }

    init {
        with(containerView) {
            findViewById<TextView>(ViewIds.setLocationButton).setOnClickListener { onSetLocationClicked() }
        }
    }

    fun bind(section: MdvSection.SetLocation) {
        // Falls back to the default prompt when no location text is available
        section.locationText?.let {
            // The assignment inside let returns Unit, which is non-null, so the elvis branch runs
            // only when locationText is null. Setting the text on both paths keeps a reused row
            // from showing an earlier location.
            containerView.findViewById<TextView>(ViewIds.setLocationButton).text = it
        } ?: containerView.findViewById<TextView>(ViewIds.setLocationButton).setText(R.string.mdv_set_your_location)
        // Visibility is set on every bind, apart from the text, so showSetLocationButton alone
        // decides whether the label appears.
        with(containerView.findViewById<TextView>(ViewIds.setLocationButton)) {
            if (section.showSetLocationButton) {
                this.show()
            } else {
                this.hide()
            }
        }
    }
}
