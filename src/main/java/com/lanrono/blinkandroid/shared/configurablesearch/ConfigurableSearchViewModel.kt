/*
 * Runs a text search against a SearchConfiguration supplied at runtime. setConfiguration must come
 * first: it builds the SearchInput from the configuration's initial value, attaches a callback so
 * each change of its text property calls search, and posts it. Results or errors come back through
 * postResults or postError, which clear the loading flag and publish a SearchState.
 */
package com.lanrono.blinkandroid.shared.configurablesearch

import androidx.databinding.Observable
import com.lanrono.blinkandroid.BR
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import errors.ErrorMapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import searchconfig.SearchConfiguration
import searchmodel.SearchInput
import searchmodel.SearchResult
import searchmodel.SearchState
import javax.inject.Inject

@HiltViewModel
class ConfigurableSearchViewModel @Inject constructor() : ViewModel() {
    companion object

    private var configuration: SearchConfiguration<*>? = null

    private val mutableQuery = MutableLiveData<SearchInput>()
    /**
     * The getter reads query on each access, so it works even though query is declared further
     * down.
     */
    val searchInput: LiveData<SearchInput>
        get() = query
    private val query: LiveData<SearchInput> = mutableQuery

    private val mutableState = MutableLiveData<SearchState>()
    val state: LiveData<SearchState> = mutableState

    private val disposables = CompositeDisposable()

    /**
     * Returns null until setConfiguration has run; after that the lookup is left to the
     * configuration.
     */
    fun getItem(itemId: String): Any? {
        return configuration?.item(itemId)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private val queryChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // A change of the search text starts a new search
            if (propertyId == BR.text) {
                search()
            }
        }
    }

    // JVM name apart from the private configuration property's setter
    @JvmName("applyConfiguration")
    fun setConfiguration(configuration: SearchConfiguration<*>) {
        this.configuration = configuration
        val searchInput = SearchInput(configuration.initialValue())
        searchInput.addOnPropertyChangedCallback(queryChangedCallback)
        mutableQuery.postValue(searchInput)
    }

    private fun search() {
        val query = mutableQuery.value?.text
        // At least three characters are needed: "ab" returns here with no request, while "abc"
        // starts one. A null text, or no input posted yet, also stops here.
        if (query == null || query.length < 3) return

        mutableQuery.value?.showLoading = true
        // The first lambda handles errors and the second handles success. The disposable is kept
        // so that onCleared can cancel the request.
        configuration?.searchItems(query)?.subscribeBy(
            { postError(it) },
            { postResults(it) }
        )?.let { disposables.add(it) }
    }

    private fun postError(e: Throwable) {
        mutableQuery.value?.showLoading = false
        mutableState.postValue(SearchState.Error(ErrorMapper.map(e)))
    }

    private fun postResults(list: List<SearchResult>) {
        mutableQuery.value?.showLoading = false
        // An empty list sets the empty-results flag on the input, and a non-empty one clears it.
        mutableQuery.value?.setEmptyResults(list.isEmpty())
        mutableState.postValue(SearchState.Results(list))
    }
}
