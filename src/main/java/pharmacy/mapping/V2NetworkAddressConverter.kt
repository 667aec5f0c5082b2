/*
 * Copies the five fields of a network address into a UI Address in the order line1, line2, zip,
 * city, state, with no checks.
 */
package pharmacy.mapping

import com.lanrono.blinkandroid.core.data.pharmacy.V2NetworkAddress
import pharmacyui.Address

class V2NetworkAddressConverter {

	fun convert(networkAddress: V2NetworkAddress) =
		Address(networkAddress.line1, networkAddress.line2, networkAddress.zip, networkAddress.city, networkAddress.state)
}
