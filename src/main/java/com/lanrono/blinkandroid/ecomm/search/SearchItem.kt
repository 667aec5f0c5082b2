package com.lanrono.blinkandroid.ecomm.search

import androidx.annotation.StringRes

/** A row of the search list: a drug, or a section header. */
sealed class SearchItem {
    data class DrugItem(val code: String?, val form: String?, val name: String?, val description: String?) : SearchItem()
    data class HeaderItem(@StringRes val title: Int) : SearchItem()
}
