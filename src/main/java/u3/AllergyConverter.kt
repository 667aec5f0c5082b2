/*
 * Turns an allergen search result into Allergen items. A missing list gives none, and a missing
 * name gives empty text.
 */
package u3

import com.lanrono.blinkandroid.network.models.account.AllergenSearchResult
import f4.Allergen
import javax.inject.Inject

class AllergyConverter @Inject constructor() {

    fun convert(result: AllergenSearchResult): List<Allergen> =
        result.allergens.orEmpty().map { Allergen(it.id, it.name.orEmpty()) }
}
