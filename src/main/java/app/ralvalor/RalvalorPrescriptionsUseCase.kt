/*
 * Builds the display models for a prescription: mapPrescription yields the My Meds list item and
 * createMedDetail yields the details screen's MedDetail. Both turn the server status into a
 * MedStatusModel through toStatusModel. Both then replace its pricing text once a price response
 * exists, and both convert system messages through RalvalorSystemMessagesUseCase. Texts come from
 * the application context's string resources.
 */
package app.ralvalor

import android.content.Context
import android.graphics.Color
import app.ui.helpers.toPharmacyType
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.MedStatus
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.RequestPriceResponse
import com.lanrono.blinkandroid.ralvalor.mymeds.RalvalorSystemMessagesUseCase
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import ralvalor.RalvalorListItem.MyMedItem
import ralvalor.RalvalorListItem.SystemMessageItem

/** Turns prescriptions into what the medication screens show, each with its own system message. */
class RalvalorPrescriptionsUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val systemMessages: RalvalorSystemMessagesUseCase
) {

    /**
     * A prescription whose add or remove failed carries the matching error text; once a price was
     * requested, its status shows that instead of the request button.
     */
    fun mapPrescription(
        prescription: Prescription,
        addErrorIds: List<String>,
        removeErrorIds: List<String>,
        priceResponse: RequestPriceResponse?
    ): MyMedItem {
        // Null when the prescription has no status; the item then has no status box, even when a
        // price response exists.
        val status = prescription.status?.let { toStatusModel(it) }
        // An id found in both error lists gets the add error, because that branch is checked
        // first. autoRefill is true only when the chosen purchase option carries an enrollment id.
        return MyMedItem(
            medId = prescription.medication.medId,
            prescriptionId = prescription.prescriptionId,
            medName = prescription.medication.name,
            subtitle = prescription.dosage,
            boxWarning = prescription.boxWarning,
            autoRefill = prescription.selectedPurchaseOption?.autoRefillEnrollment?.enrollmentId != null,
            refillsRemaining = prescription.refillDetails.refillsRemaining,
            options = prescription.purchaseOptions,
            selectedOption = prescription.selectedPurchaseOption,
            hasPayment = prescription.purchaseOptions.isNotEmpty(),
            paymentText = prescription.pharmacy?.let {
                // The pharmacy's type supplies the name in the pay label; with no pharmacy the
                // label is null.
                context.getString(R.string.my_meds_paid_to, it.toPharmacyType().displayName)
            },
            medStatus = if (priceResponse != null && status != null) {
                // Keeps the colour, icon, header, additional info and pricing buttons. It swaps
                // the pricing text for the price-requested text and drops the action button, so
                // the status no longer offers its action.
                status.copy(pricingInfo = context.getString(R.string.my_meds_price_requested), actionCta = null)
            } else {
                status
            },
            priceRequestId = prescription.medication.rxOsOrderId.orEmpty(),
            systemMessage = prescription.systemMessage?.let(systemMessages::convertSystemMessage),
            errorCode = when (prescription.prescriptionId) {
                in addErrorIds -> R.string.my_meds_add_error
                in removeErrorIds -> R.string.my_meds_remove_error
                else -> null
            }
        )
    }

    /**
     * The details of one prescription. The pay label and the chosen card are not shown on the
     * details screen; a requested price shows in the status as on My Meds, and an item of the open
     * order can be cancelled. The banner shows the prescription's own message unless another one
     * (or none) is given.
     */
    fun createMedDetail(
        prescription: Prescription,
        @Suppress("UNUSED_PARAMETER") payTextRes: Int,
        @Suppress("UNUSED_PARAMETER") paymentId: String,
        systemMessage: SystemMessageItem? = prescription.systemMessage?.let(systemMessages::convertSystemMessage),
        priceResponse: RequestPriceResponse? = null
    ): MedDetail {
        // Same status rule as in mapPrescription: a prescription with no status gets no status
        // here either.
        val status = prescription.status?.let { toStatusModel(it) }
        // Pharmacy name, phone, ncpdp and partner id are all null when the prescription has no
        // pharmacy.
        val pharmacy = prescription.pharmacy
        // Unlike the list item, the id here comes from prescription.id. cartEnabled follows the
        // same rule as hasPayment, and canCancel is true only when the prescription's order has an
        // item id.
        return MedDetail(
            prescriptionId = prescription.id,
            rxId = prescription.medication.rxOsOrderId.orEmpty(),
            medName = prescription.medication.name,
            dosage = prescription.dosage.orEmpty(),
            boxWarning = prescription.boxWarning,
            instructions = prescription.instructions,
            description = prescription.description,
            filledDate = prescription.refillDetails.lastFillDate,
            writtenDate = prescription.writtenDate,
            status = if (priceResponse != null && status != null) {
                // Same replacement as in mapPrescription; the rest of the status stays as it was.
                status.copy(pricingInfo = context.getString(R.string.my_meds_price_requested), actionCta = null)
            } else {
                status
            },
            systemMessage = systemMessage,
            purchaseOptions = prescription.purchaseOptions,
            priceKey = prescription.selectedPurchaseOption?.id,
            pricingCheckedDate = prescription.pricingCheckedDate,
            cartEnabled = prescription.purchaseOptions.isNotEmpty(),
            autoRefillEnabled = prescription.selectedPurchaseOption?.autoRefillEnrollment?.enrollmentId != null,
            canCancel = prescription.order?.itemId != null,
            refillsRemaining = prescription.refillDetails.refillsRemaining,
            ndc = prescription.ndc,
            unitPrice = prescription.price,
            pharmacyName = pharmacy?.name,
            pharmacyPhone = pharmacy?.phoneNumber,
            pharmacyId = pharmacy?.ncpdp,
            partnerId = pharmacy?.toPharmacyType()?.id,
            prescriberName = prescription.prescriber
        )
    }

    /**
     * A null colour gives white. Otherwise Color.parseColor reads the string, so "#FF0000" becomes
     * opaque red, while a string it cannot read throws IllegalArgumentException and fails the
     * whole mapping.
     */
    fun toStatusModel(status: MedStatus) = MedStatusModel(
        backgroundColor = status.color?.let { Color.parseColor(it) } ?: Color.WHITE,
        icon = status.icon,
        header = status.header,
        pricingInfo = status.pricingInfo,
        additionalInfo = status.additionalInfo,
        actionCta = status.actionCta,
        pricingCtas = status.pricingCtas
    )
}
