package app.ralvalor

import checkout.FulfillmentOption
import checkoutdata.CheckoutSnapshot
import checkoutdata.SubmittedAddress
import com.lanrono.blinkandroid.core.ralvalor.common.Address
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Pharmacy
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import payment.PaymentMethod
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorItem
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.core.ralvalor.common.RalvalorPatientDetailsResponse
import com.lanrono.blinkandroid.survey.UpdateSurveyQuestionRequest
import javax.inject.Inject
import javax.inject.Singleton
import surveys.PrescriptionSurvey
import surveys.SurveyContent.Question

/**
 * State of the checkout in progress: the order being checked out, the auto-refill choices, the
 * surveys and what the checkout steps collected. One instance for the whole app.
 */
@Singleton
class CheckoutDataStore @Inject constructor() {

    /**
     * Empty until an order is set with updateOrder.
     */
    var orderId: String = ""
        private set

    var orderItems: List<RalvalorItem>? = null
        private set

    private val selections = mutableMapOf<String?, Boolean>()

    /**
     * Auto-refill choice per prescription (true opts in, false declines); a prescription the
     * patient did not choose for has no entry.
     */
    val autoRefillSelections: Map<String?, Boolean>
        get() = selections

    var surveys: List<PrescriptionSurvey>? = null

    var checkoutSnapshot: CheckoutSnapshot? = null

    fun checkoutSnapshot() = checkoutSnapshot

    /**
     * Extra options sent with an item when it is added to the order, by prescription id.
     */
    var itemOptions: Map<String, Map<String, Any?>>? = null

    /** The cart's prescriptions being checked out. */
    var prescriptions: List<Prescription> = emptyList()
        private set

    /** The pharmacy that fills the order: the first prescription's that names one. */
    val pharmacy: Pharmacy?
        get() = prescriptions.firstNotNullOfOrNull { it.pharmacy }

    var fulfillmentOption: FulfillmentOption? = null

    /** Where and how the order is delivered, set by the delivery address step. */
    class DeliveryDetails(val address: Address?, val info: Info?) {
        class Info(val text: String?)
    }

    var deliveryDetails: DeliveryDetails? = null

    var isAddressEditable = true

    var selectedPaymentMethod: PaymentMethod? = null

    var autoRefillDisclaimer: String? = null

    /** Enrollment ids of the prescriptions the patient opted into auto-refill for. */
    val autoRefillEnrollments: List<String?>
        get() = selections.filterValues { it }.keys.toList()

    var deliveryCost: Number? = null

    var insuranceTypeBlinkPlus = false

    var blinkPlusTotalSavings: Number? = null

    /** The patient's drawn signature (a file), set when they sign on the order summary. */
    var signature: Any? = null
        private set

    var signatureInfo: String? = null

    /** Starts a checkout of the cart: its open order and the prescriptions in it. */
    fun startCheckout(order: RalvalorOrder, prescriptions: List<Prescription>) {
        clear()
        this.prescriptions = prescriptions
        updateOrder(order)
    }

    fun beginCheckout(order: RalvalorOrder, prescriptions: List<Prescription>) = startCheckout(order, prescriptions)

    fun updateOrder(order: RalvalorOrder) {
        orderId = order.id
        orderItems = order.items
        order.fulfillmentOption?.let { fulfillmentOption = it }
    }

    fun getRalvalorItem(rxOsPrescriptionId: String?): RalvalorItem? =
        orderItems?.find { it.detail.rxOsPrescriptionId == rxOsPrescriptionId }

    /** Only prescriptions in the order can be enrolled in auto-refill. */
    fun isAutoRefillEligible(prescription: Prescription): Boolean =
        getRalvalorItem(prescription.rxOsPrescriptionId) != null &&
            prescription.purchaseOption?.autoRefillEnrollment?.ineligibilityReason == null

    fun getItemDescription(item: RalvalorItem): String? =
        prescriptions.find { it.rxOsPrescriptionId == item.detail.rxOsPrescriptionId }?.dosage

    fun getMedicationNames(medicines: List<String>?): String = medicines.orEmpty().filter { it.isNotEmpty() }.joinToString(", ")

    fun updateSignature(signature: Any?) {
        this.signature = signature
    }

    /** The address the patient confirmed, kept for the order and for the special instructions. */
    fun setDeliveryAddress(street: String, aptSuite: String, city: String, state: String, zip: String,
                           specialInstructions: String) {
        val address = SubmittedAddress(street, aptSuite, city, state, zip, specialInstructions)
        checkoutSnapshot = CheckoutSnapshot(address)
        deliveryDetails = DeliveryDetails(
            Address(address.street.orEmpty(), address.aptSuite, address.city.orEmpty(), null, address.state.orEmpty(),
                address.zip.orEmpty()),
            address.specialInstructions?.takeIf { it.isNotEmpty() }?.let { DeliveryDetails.Info(it) }
        )
    }

    /** The patient's details as loaded by My Meds (their address state, for the checkout). */
    var patientDetails: RalvalorPatientDetailsResponse? = null
        private set

    fun setPatientDetails(details: RalvalorPatientDetailsResponse) {
        patientDetails = details
    }

    fun setAutoRefillSelection(rxOsPrescriptionId: String?, isSelected: Boolean) {
        selections[rxOsPrescriptionId] = isSelected
    }

    /**
     * Puts the answers the server stored into the questions of the survey with this template id.
     */
    fun updateSurveyAnswers(templateId: String, answers: List<UpdateSurveyQuestionRequest>?) {
        val answersById = answers.orEmpty().associate { it.questionId to it.answer }
        surveys = surveys?.map { survey ->
            if (survey.templateId == templateId) {
                survey.copy(questions = survey.questions.map { withAnswers(it, answersById) })
            } else {
                survey
            }
        }
    }

    private fun withAnswers(question: Question, answersById: Map<String?, String?>): Question =
        question.copy(
            answer = question.id?.let { answersById[it] } ?: question.answer,
            subQuestions = question.subQuestions?.map { withAnswers(it, answersById) }
        )

    fun clear() {
        orderId = ""
        orderItems = null
        selections.clear()
        surveys = null
        checkoutSnapshot = null
        itemOptions = null
        prescriptions = emptyList()
        fulfillmentOption = null
        deliveryDetails = null
        selectedPaymentMethod = null
        signature = null
    }
}
