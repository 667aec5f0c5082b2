/*
 * The result of a search: an error string resource, or the list of rows found.
 */
package searchmodel

import androidx.annotation.StringRes

sealed class SearchState {
    data class Error(@StringRes val messageRes: Int) : SearchState()
    data class Results(val results: List<SearchResult>) : SearchState()
}
