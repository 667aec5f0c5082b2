package app.ralvalor

import checkoutdata.CheckoutSnapshot
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorItem
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.core.ralvalor.common.RalvalorPatientDetailsResponse
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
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

    /**
     * Extra options sent with an item when it is added to the order, by prescription id.
     */
    var itemOptions: Map<String, Map<String, Any?>>? = null

    fun updateOrder(order: RalvalorOrder) {
        orderId = order.id
        orderItems = order.items
    }

    /** The patient's details as loaded by My Meds (their address state, for the checkout). */
    var patientDetails: RalvalorPatientDetailsResponse? = null
        private set

    fun setPatientDetails(details: RalvalorPatientDetailsResponse) {
        patientDetails = details
    }

    /** The cart's prescriptions when checkout started. */
    var checkoutPrescriptions: List<Prescription> = emptyList()

    fun startCheckout(order: RalvalorOrder, prescriptions: List<Prescription>) {
        updateOrder(order)
        checkoutPrescriptions = prescriptions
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
    }
}
