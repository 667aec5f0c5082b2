package surveys

/**
 * A survey the patient answers at checkout. templateId is the survey's key on the server's
 * response routes.
 */
data class PrescriptionSurvey(
    val id: String,
    val title: String?,
    val templateId: String,
    val questions: List<SurveyContent.Question>
)
