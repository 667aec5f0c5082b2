/*
 * Holds the search screen's state as LiveData and fills it from MedicationRepository and the promo
 * and insurance use cases. refreshIfEmpty loads recents synchronously, then starts loading all
 * medications, which ends in showDefaultList, and loads the promo banner. search replaces the
 * results with repository matches. onItemClicked reads whatever list is currently shown and saves
 * the tapped item as recent. Load subscriptions live in disposables, the search subscription
 * separately so each new search can cancel the last, and onCleared disposes both.
 */
package com.lanrono.blinkandroid.ecomm.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.network.models.GenericApiResponse
import com.lanrono.blinkandroid.network.models.medication.DrugSummary
import insurance.GetInsuranceLocationInfoUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import promo.PromoBanner
import promo.PromoBannerUseCase
import medication.MedicationRepository

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val medicationRepository: MedicationRepository,
    private val promoBannerUseCase: PromoBannerUseCase,
    private val getInsuranceLocationInfoUseCase: GetInsuranceLocationInfoUseCase,
) : ViewModel() {
    /**
     * Collects the medication and insurance-info subscriptions started by each refreshIfEmpty
     * call.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds only the latest search subscription; search() disposes it before starting another.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Filled by loadRecent; shown under their own header and removed from the popular part of the
     * default list.
     */
    private var recentMeds: ArrayList<SearchItem> = ArrayList()
    private var allMeds: ArrayList<SearchItem> = ArrayList()
    /**
     * The list the adapter shows; click positions index this list, headers included.
     */
    var searchResults: MutableLiveData<ArrayList<SearchItem>> = MutableLiveData<ArrayList<SearchItem>>()
        private set
    /**
     * Set by the binding and by the fragment; the fragment's observer picks between search and the
     * default list.
     */
    val searchQuery = MutableLiveData<String>()
    val hintText = MutableLiveData<String>()

    val promoTitle = MutableLiveData<String>()
    val promoSubtitle = MutableLiveData<String>()
    val promoCount = MutableLiveData<Int>()
    val promoMaxCount = MutableLiveData<Int>()
    val promoFlag = MutableLiveData(false)

    val loading = MutableLiveData(false)
    val noResults = MutableLiveData(false)
    val showRecent = MutableLiveData(false)

    val titleVisible = MutableLiveData(false)
    val subtitleVisible = MutableLiveData(false)

    val dataLoaded = MutableLiveData(false)

    /**
     * Always clears the shown results (a new empty list, so the list observers redraw) and sets
     * showRecent and noResults first. Keywords shorter
     * than 2 characters stop there, leaving an empty list with noResults true. A search still in
     * flight is cancelled, so its late results never replace these.
     */
    fun search() {
        val keyword = searchQuery.value.toString()
        searchDisposable?.dispose()
        showRecent.setValue(true)
        noResults.value = true
        searchResults.value = ArrayList()
        if (keyword.length >= 2) {
            noResults.value = false
            loading.value = true
            // Results come back on the main thread, so the callbacks can use setValue.
            searchDisposable = medicationRepository
                .search(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = this::onSearchFailed,
                    onNext = ::onSearchLoaded
                )
        }
    }

    /**
     * Only stops the spinner; the empty list set by search stays, with noResults still false.
     */
    private fun onSearchFailed(exception: Throwable) {
        loading.value = false
    }

    private fun onSearchLoaded(response: GenericApiResponse<List<DrugSummary>>) {
        val results = ArrayList<SearchItem>()
        // Null data gives an empty result list; noResults is not set back to true here.
        response.data?.forEach {
            results.add(
                SearchItem.DrugItem(
                    it.code,
                    it.form,
                    it.name,
                    it.description
                )
            )
        }
        searchResults.value?.clear()
        searchResults.value = results
        loading.value = false
    }

    /**
     * Example: recents [A] and all meds [A, B, C] give [recent header, A, popular header, B, C];
     * the recent header is skipped when there are no recents, while the popular header is always
     * added.
     */
    fun showDefaultList() {
        val showList: ArrayList<SearchItem> = ArrayList()
        val filteredAll: ArrayList<SearchItem> = ArrayList()
        showRecent.value = false
        noResults.value = false
        filteredAll.addAll(allMeds)
        if (recentMeds.size > 0) {
            showList.add(
                SearchItem.HeaderItem(
                    R.string.recently_viewed_medications
                )
            )
            showList.addAll(recentMeds)
        }
        showList.add(
            SearchItem.HeaderItem(
                R.string.popular_medications
            )
        )
        // Drops items equal to a recent one, so no medication appears in both sections.
        filteredAll.removeAll(recentMeds)
        showList.addAll(filteredAll)
        searchResults.value = showList
        loading.value = false
    }

    /**
     * Applies a banner at once without insurance info, then again once the info arrives, so the
     * second banner overwrites the first; on error dataLoaded becomes false.
     */
    private fun loadPromo() {
        promoBannerUseCase.getBanner().let { banner ->
            if (banner != null) {
                applyPromoBanner(banner)
            }
        }
        disposables += getInsuranceLocationInfoUseCase
            .getInfo(null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    hideLoading()
                },
                onSuccess = {
                    promoBannerUseCase.getBanner(
                        insuranceLocationInfo = it
                    ).let { banner ->
                        if (banner != null) {
                            applyPromoBanner(banner)
                        }
                    }
                }
            )
    }

    /**
     * Sets loading to true; showDefaultList on success or onMedicationsFailed on error turns it
     * off again.
     */
    private fun loadMedications() {
        loading.value = true
        disposables += medicationRepository.allMedications()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    onMedicationsFailed(it)
                },
                onSuccess = {
                    onMedicationsLoaded(it)
                }
            )
    }

    /**
     * Every call that passes the check adds new subscriptions to disposables.
     */
    fun refreshIfEmpty() {
        if (searchQuery.value.isNullOrEmpty()) {
            loadRecent()
            loadMedications()
            loadPromo()
        }
    }

    /**
     * Uses postValue, so values are applied later on the main thread. A missing title or subtitle
     * hides that line, while a missing count, maxCount or flag keeps the earlier value.
     */
    private fun applyPromoBanner(banner: PromoBanner) {
        banner.title?.let {
            promoTitle.postValue(it)
            titleVisible.postValue(true)
        } ?: titleVisible.postValue(false)
        banner.subtitle?.let {
            promoSubtitle.postValue(it)
            subtitleVisible.postValue(true)
        } ?: subtitleVisible.postValue(false)
        banner.count?.let { promoCount.postValue(it.toInt()) }
        banner.maxCount?.let { promoMaxCount.postValue(it.toInt()) }
        banner.flag?.let { promoFlag.postValue(it) }
        dataLoaded.postValue(true)
    }

    private fun hideLoading() {
        dataLoaded.postValue(false)
    }

    private fun onMedicationsFailed(exception: Throwable) {
        loading.value = false
    }

    /**
     * Rebuilds allMeds from scratch, then replaces the shown list with the default list, which
     * also clears loading.
     */
    private fun onMedicationsLoaded(medications: List<DrugSummary>) {
        allMeds.clear()
        medications.forEach {
            allMeds.add(
                SearchItem.DrugItem(
                    it.code,
                    it.form,
                    it.name,
                    it.description
                )
            )
        }
        showDefaultList()
    }

    /**
     * Runs synchronously on the caller's thread and only refreshes recentMeds; they appear at the
     * next showDefaultList.
     */
    private fun loadRecent() {
        val recents: List<DrugSummary> = medicationRepository.recentMedications()
        recentMeds.clear()
        recents.forEach {
            recentMeds.add(
                SearchItem.DrugItem(
                    it.code,
                    it.form,
                    it.name,
                    it.description
                )
            )
        }
    }

    /**
     * Copies the shown item into a DrugSummary, saves it as recent and returns it for the fragment
     * to open; a null list or an out-of-range position returns null.
     */
    fun onItemClicked(position: Int): SearchItem.DrugItem? {
        val medsList: List<SearchItem>? = this.searchResults.value
        if (medsList != null && position < medsList.size) {
            val item: SearchItem.DrugItem = medsList[position] as SearchItem.DrugItem
            val summary = DrugSummary()
            summary.name = item.name
            summary.form = item.form
            summary.description = item.description
            summary.code = item.code
            medicationRepository.saveRecent(summary)
            return item
        }
        return null
    }

    override fun onCleared() {
        disposables.clear()
        // Disposed separately because the search subscription is never added to disposables.
        searchDisposable?.dispose()
        super.onCleared()
    }

    companion object {
    }
}
