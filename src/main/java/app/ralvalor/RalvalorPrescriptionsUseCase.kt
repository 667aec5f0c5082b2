package app.ralvalor

import android.content.Context
import android.graphics.Color
import app.ui.helpers.toPharmacyType
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.MedStatus
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.RequestPriceResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import ralvalor.RalvalorListItem.MyMedItem

/** Turns prescriptions into what the medication screens show. */
class RalvalorPrescriptionsUseCase @Inject constructor(@ApplicationContext private val context: Context) {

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
        val status = prescription.status?.let { toStatusModel(it) }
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
                context.getString(R.string.my_meds_paid_to, it.toPharmacyType().displayName)
            },
            medStatus = if (priceResponse != null && status != null) {
                status.copy(pricingInfo = context.getString(R.string.my_meds_price_requested), actionCta = null)
            } else {
                status
            },
            priceRequestId = prescription.medication.rxOsOrderId.orEmpty(),
            errorCode = when (prescription.prescriptionId) {
                in addErrorIds -> R.string.my_meds_add_error
                in removeErrorIds -> R.string.my_meds_remove_error
                else -> null
            }
        )
    }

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
