/*
 * Maps each survey in the response one-to-one onto a PrescriptionSurvey. Each question, along with
 * its nested sub-questions, becomes a Question.
 */
package app.ralvalor

import com.lanrono.blinkandroid.core.data.survey.SurveysResponse
import javax.inject.Inject
import surveys.PrescriptionSurvey
import surveys.SurveyContent.Question

/**
 * Turns the surveys response into the surveys the checkout shows, keeping the server's order.
 */
class SurveyProcessor @Inject constructor() {

    fun parseServiceResponse(response: SurveysResponse): List<PrescriptionSurvey> =
        response.surveys.map { survey ->
            PrescriptionSurvey(
                id = survey.id,
                title = survey.title,
                templateId = survey.templateId,
                questions = survey.questions.map(::toQuestion)
            )
        }

    /**
     * Recurses into subQuestions to any depth. A null list stays null rather than becoming empty.
     */
    private fun toQuestion(question: SurveysResponse.Question): Question =
        Question(
            id = question.id,
            answer = question.answer,
            subQuestions = question.subQuestions?.map(::toQuestion),
            text = question.text,
            type = question.type
        )
}
