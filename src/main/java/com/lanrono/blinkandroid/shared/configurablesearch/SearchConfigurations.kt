/*
 * Adapts three AccountRepository searches to the SearchConfiguration interface. Each server item
 * is turned into a SearchResult of id and display name. The factory picks the repository call and
 * the name field for each type.
 */
package com.lanrono.blinkandroid.shared.configurablesearch

import account.AccountRepository
import f4.Allergen
import f4.MedicalCondition
import f4.SimpleDrug
import io.reactivex.Single
import searchconfig.SearchConfiguration
import searchmodel.SearchResult

/**
 * The lists the medical form searches: allergens, medical conditions and drugs, each from the
 * server. The items of the last search are kept so that a picked result can be looked up by id.
 */
enum class SearchType { ALLERGENS, MEDICAL_CONDITIONS, DRUGS }

abstract class ServerSearchConfiguration<T>(private val initial: String?) : SearchConfiguration<T> {
    private var lastItems: Map<String, T> = emptyMap()

    protected abstract fun find(query: String): Single<List<T>>

    protected abstract fun toResult(item: T): SearchResult

    override fun initialValue(): String? = initial

    /**
     * Each call replaces the kept items, so item only finds ids from the most recent search; if
     * two items share an id, the later one wins. toResult runs twice per item, once for the map
     * key and once for the returned result.
     */
    override fun searchItems(query: String): Single<List<SearchResult>> =
        find(query).map { items ->
            lastItems = items.associateBy { toResult(it).id }
            items.map(::toResult)
        }

    /**
     * Returns null for an id that the latest search did not return.
     */
    override fun item(id: String): T? = lastItems[id]

    companion object {
        /**
         * Builds one anonymous subclass per type. Ids are the item's id as a string; drugs show
         * their description where the other two types show their name.
         */
        fun of(type: SearchType, accountRepo: AccountRepository, initial: String?): ServerSearchConfiguration<*> =
            when (type) {
                SearchType.ALLERGENS -> object : ServerSearchConfiguration<Allergen>(initial) {
                    override fun find(query: String) = accountRepo.searchAllergens(query)
                    override fun toResult(item: Allergen) = SearchResult(item.id.toString(), item.name)
                }
                SearchType.MEDICAL_CONDITIONS -> object : ServerSearchConfiguration<MedicalCondition>(initial) {
                    override fun find(query: String) = accountRepo.searchMedicalConditions(query)
                    override fun toResult(item: MedicalCondition) = SearchResult(item.id.toString(), item.name)
                }
                SearchType.DRUGS -> object : ServerSearchConfiguration<SimpleDrug>(initial) {
                    override fun find(query: String) = accountRepo.searchSimpleDrugs(query)
                    override fun toResult(item: SimpleDrug) = SearchResult(item.id.toString(), item.description)
                }
            }
    }
}
