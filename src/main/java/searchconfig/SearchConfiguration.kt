package searchconfig

import io.reactivex.Single
import searchmodel.SearchResult

/** What a configurable search looks up: its first query, the search itself and the items it found. */
interface SearchConfiguration<T> {
    fun initialValue(): String?

    fun searchItems(query: String): Single<List<SearchResult>>

    /** The item behind a result id, from the last search; null if it was not found. */
    fun item(id: String): T?
}
