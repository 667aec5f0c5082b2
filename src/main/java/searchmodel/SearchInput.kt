/*
 * Bindable search-field state. Setting text notifies only BR.text, and only when the text changes.
 * showLoading and setEmptyResults call notifyChange, which refreshes every binding to this object.
 */
package searchmodel

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lanrono.blinkandroid.BR

/** The search field and its loading / no-results flags. A change of text notifies BR.text. */
class SearchInput(initial: String?) : BaseObservable() {
    @get:Bindable
    var text: String? = initial
        set(value) {
            // Skipping an equal value avoids a notify when a two-way binding writes back the same
            // text.
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.text)
        }

    var showLoading: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }

    private var noResults = false

    val emptyResults: Boolean
        get() = noResults

    /**
     * emptyResults has no setter, so this method is the only way to change it.
     */
    fun setEmptyResults(empty: Boolean) {
        noResults = empty
        notifyChange()
    }
}
