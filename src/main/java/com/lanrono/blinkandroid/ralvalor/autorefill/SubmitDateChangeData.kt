package com.lanrono.blinkandroid.ralvalor.autorefill

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lanrono.blinkandroid.BR

/**
 * The date-change form: the chosen reason and the typed note (between minCharCount and
 * maxCharCount characters; the note is required for OTHER), and whether a request is running.
 */
class SubmitDateChangeData(val minCharCount: Int, val maxCharCount: Int) : BaseObservable() {

    @get:Bindable
    var showLoading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR._all)
        }

    @get:Bindable
    var selectedReason: SelectedReason? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR._all)
        }

    @get:Bindable
    var userReason: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR._all)
        }

    /** A reason is chosen and the note fits the limits (OTHER needs a note of at least minCharCount). */
    val canSubmit: Boolean
        get() {
            val length = userReason?.trim()?.length ?: 0
            val reason = selectedReason ?: return false
            return !showLoading && length <= maxCharCount && (reason != SelectedReason.OTHER || length >= minCharCount)
        }
}
