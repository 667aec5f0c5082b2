/*
 * Keeps its own agreed flag apart from the bound attestation. bind loads the flag from the
 * attestation, reset and setAgreed change it, and update pushes the title and the flag into the
 * views. A user tap reports a copy of the attestation through onAgreedChanged, but only when the
 * tap changes the flag.
 */
package widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.lanrono.blinkandroid.core.ralvalor.common.Attestation

/**
 * One attestation (terms) with its agree box: the title opens the terms, the box agrees to them.
 * reset/setAgreed/update redraw it from a new agreement state.
 */
class AttestationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val checkBox = CheckBox(context)
    val titleText = TextView(context)
    var attestation: Attestation? = null
        private set
    private var agreed = false
    var onAgreedChanged: ((Attestation) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        addView(checkBox)
        addView(titleText)
        checkBox.setOnCheckedChangeListener { _, checked ->
            if (checked != agreed) {
                agreed = checked
                attestation?.let { onAgreedChanged?.invoke(it.copy(hasAgreed = checked)) }
            }
        }
    }

    fun bind(attestation: Attestation) {
        this.attestation = attestation
        tag = attestation.id
        // A null hasAgreed counts as not agreed.
        agreed = attestation.hasAgreed == true
        update()
    }

    fun reset() {
        // Only the flag changes: the box shows it after the next update, and the held attestation
        // keeps its hasAgreed.
        agreed = false
    }

    fun setAgreed(agreed: Boolean) {
        this.agreed = agreed
        // Unlike reset, this also rewrites the held attestation, and later callbacks copy from
        // that attestation.
        attestation = attestation?.copy(hasAgreed = agreed)
    }

    fun update() {
        titleText.text = attestation?.title
        checkBox.isChecked = agreed
    }
}
