package surveys

/**
 * What a survey is made of.
 */
sealed class SurveyContent {

    /**
     * A question and its answer so far; subQuestions follow it when answered yes.
     */
    data class Question(
        val id: String?,
        val answer: String?,
        val subQuestions: List<Question>?,
        val text: String? = null,
        val type: QuestionType = QuestionType.TEXT
    ) : SurveyContent()
}
