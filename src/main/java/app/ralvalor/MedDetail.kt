package app.ralvalor

import com.lanrono.blinkandroid.core.ralvalor.common.BoxWarning
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.PurchaseOption
import ralvalor.RalvalorListItem.SystemMessageItem

/**
 * What the medication details screen shows of one prescription, and what it hands to auto-refill.
 * Dates are raw server dates.
 */
data class MedDetail(
    val prescriptionId: String,
    val rxId: String,
    val medName: String,
    val dosage: String,
    val boxWarning: BoxWarning?,
    val instructions: String?,
    val description: String?,
    val filledDate: String?,
    val writtenDate: String?,
    val status: MedStatusModel?,
    val systemMessage: SystemMessageItem?,
    val purchaseOptions: List<PurchaseOption>?,
    val priceKey: String?,
    val pricingCheckedDate: String?,
    val cartEnabled: Boolean,
    val autoRefillEnabled: Boolean,
    val canCancel: Boolean,
    val refillsRemaining: Int?,
    val ndc: String?,
    val unitPrice: Double?,
    val pharmacyName: String?,
    val pharmacyPhone: String?,
    val pharmacyId: String?,
    val partnerId: String?,
    val prescriberName: String?
)
