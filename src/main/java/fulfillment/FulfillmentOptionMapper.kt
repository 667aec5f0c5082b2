/*
 * Converts the server's fulfillment options one to one into checkout FulfillmentOption values,
 * passing the method's code, which may be null, into FulfillmentOption.Method.
 */
package fulfillment

import checkout.FulfillmentOption
import com.lanrono.blinkandroid.core.ralvalor.common.FulfillmentOptions

object FulfillmentOptionMapper {

    /**
     * Keeps the server's order. A missing flag counts as false.
     */
    fun mapFulfillmentOptionResponse(response: FulfillmentOptions): List<FulfillmentOption> =
        response.fulfillmentOptions.map { option ->
            FulfillmentOption(
                id = option.id,
                method = FulfillmentOption.Method(option.method?.code),
                isRequired = option.isRequired ?: false,
                isSelected = option.isSelected ?: false
            )
        }
}
