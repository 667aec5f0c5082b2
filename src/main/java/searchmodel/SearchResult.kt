package searchmodel

/** One row of a configurable search: the item's id and the name shown. */
data class SearchResult(val id: String, val name: String)
