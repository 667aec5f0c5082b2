/*
 * Copies the order id and status of a delivery summary response into the app's DeliverySummary.
 */
package converter

import com.lanrono.blinkandroid.network.models.order.DeliverySummaryResponse
import orderdata.DeliverySummary

class DeliverySummaryConverter {
    fun convertDeliverySummary(response: DeliverySummaryResponse) = DeliverySummary(response.orderId, response.status)
}
