/*
 * Picks a logo resource id for a pharmacy brand by matching its code, case-insensitively, against
 * a fixed table of brand names. Any code outside the table gets the default logo.
 */
package pharmacy.mapping

import com.lanrono.blinkandroid.core.data.pharmacy.PharmacyBrand
import converter.Converter
import pharmacyui.BrandLogoIds
import java.util.Locale

/**
 * Stateless, so a single instance can be shared freely.
 */
class PharmacyLogoConverter : Converter<PharmacyBrand, Int>() {

	/**
	 * The result is never null, because a null code or any unlisted code falls through to
	 * BrandLogoIds.default.
	 */
	override fun convert(from: PharmacyBrand): Int {
		// Locale.US keeps the lowercasing independent of the device locale. Under a Turkish
		// locale, "RITEAID" would become "rıteaıd" with dotless i's and miss its entry. Codes must
		// match exactly after lowercasing, so "Rite Aid" with a space gets the default logo.
		return when (from.code?.lowercase(Locale.US)) {
			"kroger" -> BrandLogoIds.kroger
			"walmart" -> BrandLogoIds.walmart
			"cvs" -> BrandLogoIds.cvs
			"safeway" -> BrandLogoIds.safeway
			"publix" -> BrandLogoIds.publix
			"walgreens" -> BrandLogoIds.walgreens
			"hyvee" -> BrandLogoIds.hyvee
			"giant" -> BrandLogoIds.giant
			"meijer" -> BrandLogoIds.meijer
			"riteaid" -> BrandLogoIds.riteaid
			"acme" -> BrandLogoIds.acme
			"albertsons" -> BrandLogoIds.albertsons
			"amigos" -> BrandLogoIds.amigos
			"bartell" -> BrandLogoIds.bartell
			"bilo" -> BrandLogoIds.bilo
			"carrs" -> BrandLogoIds.carrs
			"citymarket" -> BrandLogoIds.citymarket
			"copps" -> BrandLogoIds.copps
			"costco" -> BrandLogoIds.costco
			"dillons" -> BrandLogoIds.dillons
			"duanereade" -> BrandLogoIds.duanereade
			"foodcity" -> BrandLogoIds.foodcity
			"foodlion" -> BrandLogoIds.foodlion
			"frys" -> BrandLogoIds.frys
			"fredmeyer" -> BrandLogoIds.fredmeyer
			"freds" -> BrandLogoIds.freds
			"gerbes" -> BrandLogoIds.gerbes
			"gianteagle" -> BrandLogoIds.gianteagle
			"haggen" -> BrandLogoIds.haggen
			"hannaford" -> BrandLogoIds.hannaford
			"harristeeter" -> BrandLogoIds.harristeeter
			"heb" -> BrandLogoIds.heb
			"kmart" -> BrandLogoIds.kmart
			"kingsoopers" -> BrandLogoIds.kingsoopers
			"longs" -> BrandLogoIds.longs
			"marianos" -> BrandLogoIds.marianos
			"marketstreet" -> BrandLogoIds.marketstreet
			"medicineshoppe" -> BrandLogoIds.medicineshoppe
			"osco" -> BrandLogoIds.osco
			"pavilions" -> BrandLogoIds.pavilions
			"pharmaca" -> BrandLogoIds.pharmaca
			"picknsave" -> BrandLogoIds.picknsave
			"pricechopper" -> BrandLogoIds.pricechopper
			"qfc" -> BrandLogoIds.qfc
			"ralphs" -> BrandLogoIds.ralphs
			"randalls" -> BrandLogoIds.randalls
			"samsclub" -> BrandLogoIds.samsclub
			"savemart" -> BrandLogoIds.savemart
			"schnucks" -> BrandLogoIds.schnucks
			"shopko" -> BrandLogoIds.shopko
			"shoprite" -> BrandLogoIds.shoprite
			"smiths" -> BrandLogoIds.smiths
			"stopandshop" -> BrandLogoIds.stopandshop
			"target" -> BrandLogoIds.target
			"tomthumb" -> BrandLogoIds.tomthumb
			"united" -> BrandLogoIds.united
			"vons" -> BrandLogoIds.vons
			"wegmans" -> BrandLogoIds.wegmans
			"weis" -> BrandLogoIds.weis
			"winndixie" -> BrandLogoIds.winndixie
			else -> BrandLogoIds.default
		}
	}
}
