/*
 * Defines the order summary's data: the screen states, the actions its rows emit and the rows
 * themselves, each a sealed hierarchy so a when over them can be exhaustive. OrderSummaryAdapter
 * draws one view per OrderSummaryItem and reports input as OrderSummaryListAction. An Error state
 * carries one ErrorType. Data classes compare by value and objects are single instances, so rows
 * and actions can be checked with equality.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.ordersummary

import androidx.annotation.StringRes
import com.lanrono.blinkandroid.core.ralvalor.common.Attestation
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.AutoRefillEnrollment
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.IneligibilityReason
import autorefill.SpecialPricingType
import com.stripe.android.model.CardParams
import fulfillment.FulfillmentType
import java.io.File

enum class ErrorType { CARD_ERROR, TERMS_ERROR, PURCHASE_ERROR, AUTO_REFILL_ERROR, SIGNATURE_ERROR }

sealed class OrderSummaryViewState {
    object Loading : OrderSummaryViewState()
    data class Error(val type: ErrorType) : OrderSummaryViewState()
    data class Success(val list: List<OrderSummaryItem>) : OrderSummaryViewState()
}

/** What the rows of the order summary ask for. */
sealed class OrderSummaryListAction {
    object PatientInfoClicked : OrderSummaryListAction()
    object DeliveryAddressClicked : OrderSummaryListAction()
    object SwitchFulfillmentTypeClicked : OrderSummaryListAction()
    /**
     * The adapter always sends a CardParams built from the typed fields.
     */
    data class OnCardValidationChange(val cardParams: CardParams?) : OrderSummaryListAction()
    object CaptureCardButtonClicked : OrderSummaryListAction()
    data class OnTermsAccepted(val attestation: Attestation) : OrderSummaryListAction()
    data class OnTermsClicked(val attestation: Attestation) : OrderSummaryListAction()
    object PaymentItemClicked : OrderSummaryListAction()
    /**
     * Sent only for auto refill rows that have a prescription id.
     */
    data class OnAutoRefillToggle(val rxOsPrescriptionId: String, val isChecked: Boolean) : OrderSummaryListAction()
    data class OnIneligibleMoreInfoClicked(val ineligibilityReason: IneligibilityReason?) : OrderSummaryListAction()
    data class OnAutoRefillCtaClicked(val type: SpecialPricingType, val rxOsPrescriptionId: String) : OrderSummaryListAction()
    data class OnSurveyItemClicked(val surveyId: String) : OrderSummaryListAction()
    /**
     * The file is null when the pad was unsigned; the copy is the item's signatureInfo.
     */
    data class SaveSignatureClicked(
        val signaturePngFile: File?,
        val signatureAttestationCopy: String?,
        val item: OrderSummaryItem.SignatureItem
    ) : OrderSummaryListAction()
    object SignatureContinuePurchaseClicked : OrderSummaryListAction()
    object SignatureFocused : OrderSummaryListAction()
    /**
     * The adapter passes the SignatureView that was signed.
     */
    data class SignatureSigned(val signature: Any?) : OrderSummaryListAction()
}

/** The rows of the order summary. */
sealed class OrderSummaryItem {
    data class AutoRefillDisclaimer(val text: String?) : OrderSummaryItem()
    object AutoRefillHeader : OrderSummaryItem()
    data class AutoRefillItem(
        val name: String,
        val rxOsPrescriptionId: String?,
        val isCartAutoRefillChecked: Boolean,
        val autoRefillEnrollment: AutoRefillEnrollment?
    ) : OrderSummaryItem() {
        /**
         * Declared in the body, so it is left out of equals, hashCode and copy, and a copy starts
         * with false.
         */
        var isLast = false
    }
    data class DeliveryItem(val address: String, val isEditable: Boolean) : OrderSummaryItem()
    data class FulfillmentTypeItem(
        val meds: List<String>,
        val pharmacy: String?,
        val phone: String?,
        val isLocal: Boolean,
        val type: FulfillmentType
    ) : OrderSummaryItem()
    data class InfoItem(val text: String?) : OrderSummaryItem()
    /**
     * A string resource id that the adapter resolves when binding.
     */
    data class HeaderItem(@StringRes val title: Int) : OrderSummaryItem()
    /**
     * The adapter divides price by 100 before formatting it as dollars, so 1299 shows as 12.99 and
     * a null price as 0.
     */
    data class OrderItem(
        val name: String,
        val price: Int?,
        val description: String,
        val availableWithBlinkPlus: Boolean,
        val rxOsPrescriptionId: String?
    ) : OrderSummaryItem()
    /**
     * total is an already formatted string put into the order_summary_total text.
     */
    data class TotalSectionItem(
        val total: String,
        val deliveryCost: Number?,
        val insuranceTypeBlinkPlus: Boolean,
        val blinkPlusTotalSavings: Number
    ) : OrderSummaryItem()
    object PatientInfoItem : OrderSummaryItem()
    /**
     * The adapter reads none of these fields. It draws fresh card inputs and uses this item's
     * position to show the card error.
     */
    data class PaymentEntryItem(
        val brand: String?,
        val lastFourDigits: String?,
        val expiryDate: String?,
        val formIsValid: Boolean
    ) : OrderSummaryItem()
    data class PaymentItem(val lastFourDigits: String, val expiryDate: String) : OrderSummaryItem()
    /**
     * The adapter joins the non-null name, address and phone with line breaks: a null name,
     * address "A" and phone "B" give "A" over "B".
     */
    data class PharmacyItem(
        val name: String?,
        val address: String?,
        val phoneNumber: String?,
        val fulfillment: FulfillmentType
    ) : OrderSummaryItem()
    /**
     * With signatureSaved true the adapter shows a saved note in place of the pad; signatureInfo
     * travels on with SaveSignatureClicked.
     */
    data class SignatureItem(
        val canPurchase: Boolean,
        val purchaseCost: String?,
        val name: String,
        val signatureSaved: Boolean,
        val signature: Any?,
        val logo: Int,
        val signatureInfo: String?,
        val signatureAttestations: List<SignatureAttestation>
    ) : OrderSummaryItem()
    data class SurveyItem(val id: String, val title: String?) : OrderSummaryItem()
    data class AttestationItem(val attestations: List<Attestation>) : OrderSummaryItem()

    /** What the patient signs for one pharmacy (or, with no pharmacy, for Blink). */
    data class SignatureAttestation(
        val medIds: ArrayList<String> = arrayListOf(),
        val medicines: ArrayList<String> = arrayListOf(),
        val pharmacyName: String = "",
        val pharmacyId: String = "",
        val type: SignatureAttestationType = SignatureAttestationType.Blink,
        val infoTextId: Int = 0,
        val logo: Int? = null,
        val npi: String = "",
        val signatureAttestation: String? = null
    ) {
        // Declared in the body, so like isLast it is outside equals and copy. The default lists
        // are created anew for each instance.
        var medNames: String? = null
    }

    enum class SignatureAttestationType { Pharmacy, Blink }
}
