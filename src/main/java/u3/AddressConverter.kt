/*
 * Maps addresses between the network model and v3.Address in both directions. Incoming fields that
 * are missing become empty strings, and outgoing fields are copied as they are.
 */
package u3

import com.lanrono.blinkandroid.network.models.location.AddressVerificationResult
import com.lanrono.blinkandroid.network.models.location.NetworkAddress
import v3.Address
import javax.inject.Inject

class AddressConverter @Inject constructor() {

    /**
     * A missing field becomes an empty string.
     */
    fun convert(networkAddress: NetworkAddress): Address =
        Address(
            street = networkAddress.street.orEmpty(),
            city = networkAddress.city.orEmpty(),
            state = networkAddress.state.orEmpty(),
            zipCode = networkAddress.zipCode.orEmpty()
        )

    /**
     * A result with no address list gives an empty list, not null.
     */
    fun convertList(result: AddressVerificationResult): List<Address> =
        result.addresses.orEmpty().map(::convert)

    /**
     * After convert, a field that came in as null goes back as an empty string, so a round trip
     * does not restore nulls.
     */
    fun toNetworkAddress(address: Address): NetworkAddress =
        NetworkAddress(
            street = address.street,
            city = address.city,
            state = address.state,
            zipCode = address.zipCode
        )
}
