/*
 * Converts between a selected reason and its radio button id in both directions for data binding.
 * For the four known reasons, the two functions undo each other.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange

import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.autorefill.SelectedReason

object SubmitDateChangeBindingUtils {

    @JvmStatic
    fun selectedReasonToButtonId(selectedReason: SelectedReason?): Int {
        // A null reason gives -1, which matches no button id.
        return when (selectedReason) {
            SelectedReason.TOO_MANY -> R.id.radioTooMany
            SelectedReason.NOT_ENOUGH -> R.id.radioNotEnough
            SelectedReason.AWAY -> R.id.radioAway
            SelectedReason.OTHER -> R.id.radioOther
            else -> -1
        }
    }

    @JvmStatic
    fun buttonIdToSelectedReason(selectedButtonId: Int): SelectedReason? {
        // Any other id, including -1 when nothing is checked, gives null.
        return when (selectedButtonId) {
            R.id.radioTooMany -> SelectedReason.TOO_MANY
            R.id.radioNotEnough -> SelectedReason.NOT_ENOUGH
            R.id.radioAway -> SelectedReason.AWAY
            R.id.radioOther -> SelectedReason.OTHER
            else -> null
        }
    }
}
