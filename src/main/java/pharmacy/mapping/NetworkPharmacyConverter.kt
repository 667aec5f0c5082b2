/*
 * Maps a nullable network pharmacy to a PaymentProfile, or to null when the input is null. The
 * address and the brand logo are delegated to the two injected converters.
 */
package pharmacy.mapping

import com.lanrono.blinkandroid.core.data.pharmacy.NetworkPharmacy
import converter.Converter
import profile.PaymentProfile

class NetworkPharmacyConverter constructor(
	private val v2NetworkAddressConverter: V2NetworkAddressConverter,
	private val pharmacyLogoConverter: PharmacyLogoConverter
) : Converter<NetworkPharmacy?, PaymentProfile?>() {

	override fun convert(from: NetworkPharmacy?): PaymentProfile? =
		from?.let {
			PaymentProfile(
				it.id,
				it.name,
				it.brand?.name,
				it.location?.address?.let { addr -> v2NetworkAddressConverter.convert(addr) },
				it.brand?.let { brand -> pharmacyLogoConverter.convert(brand) }
			)
		}
}
