/*
 * Observable state for a two-option yes/no choice, bound by data binding. Setting noSelected
 * resets both options to the default stroke and then highlights one: true highlights the no
 * option, false highlights the yes option, and null leaves both at the default. Each stroke setter
 * notifies its own binding id, so the layout refreshes only that attribute.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.rxcheck

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.lanrono.blinkandroid.BR
import com.lanrono.blinkandroid.bpp.R

class RxCheckData : BaseObservable() {
    // The ids passed to notifyPropertyChanged are the generated data binding field ids
    @get:Bindable
    var noSelected: Boolean? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.noSelected)
            // This runs after the notification, so all four stroke properties are recomputed from
            // the new selection on every write.
            updateView()
        }

    @get:Bindable
    var noStrokeColor = R.color.tertiary_v20
        set(value) {
            field = value
            notifyPropertyChanged(BR.noStrokeColor)
        }

    @get:Bindable
    var noStrokeWidth = R.dimen.small_spacing_size_1
        set(value) {
            field = value
            notifyPropertyChanged(BR.noStrokeWidth)
        }

    @get:Bindable
    var yesStrokeColor = R.color.tertiary_v20
        set(value) {
            field = value
            notifyPropertyChanged(BR.yesStrokeColor)
        }

    @get:Bindable
    var yesStrokeWidth = R.dimen.small_spacing_size_1
        set(value) {
            field = value
            notifyPropertyChanged(BR.yesStrokeWidth)
        }

    /**
     * All four strokes are reset first so the previously highlighted option loses its highlight.
     * For example, switching from true to false returns the no option to tertiary_v20 and
     * small_spacing_size_1, and gives the yes option link and small_spacing_1.
     */
    private fun updateView() {
        noStrokeColor = R.color.tertiary_v20
        noStrokeWidth = R.dimen.small_spacing_size_1

        yesStrokeColor = R.color.tertiary_v20
        yesStrokeWidth = R.dimen.small_spacing_size_1

        when (noSelected) {
            true -> {
                noStrokeColor = selectedStrokeColor
                noStrokeWidth = selectedStrokeWidth
            }
            false -> {
                yesStrokeColor = selectedStrokeColor
                yesStrokeWidth = selectedStrokeWidth
            }
            null -> {}
        }
    }

    companion object {
        private val selectedStrokeColor = R.color.link
        private val selectedStrokeWidth = R.dimen.small_spacing_1
        private val strokeColor = R.color.tertiary_v20
        private val strokeWidth = R.dimen.small_spacing_size_1
    }
}
