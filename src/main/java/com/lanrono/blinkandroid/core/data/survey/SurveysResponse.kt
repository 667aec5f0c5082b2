package com.lanrono.blinkandroid.core.data.survey

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import surveys.QuestionType

/**
 * Response of GET ralvalor/api/v1/surveys/, read by SurveyProcessor.
 */
@JsonClass(generateAdapter = true)
data class SurveysResponse(
    @Json(name = "surveys") val surveys: List<Survey> = emptyList()
) {
    @JsonClass(generateAdapter = true)
    data class Survey(
        @Json(name = "id") val id: String,
        @Json(name = "title") val title: String? = null,
        @Json(name = "template_id") val templateId: String,
        @Json(name = "questions") val questions: List<Question> = emptyList()
    )

    /**
     * answer is null while unanswered. A type the app does not know fails the parse (the
     * repository turns that into InvalidSurveyQuestionTypeException).
     */
    @JsonClass(generateAdapter = true)
    data class Question(
        @Json(name = "id") val id: String? = null,
        @Json(name = "answer") val answer: String? = null,
        @Json(name = "sub_questions") val subQuestions: List<Question>? = null,
        @Json(name = "text") val text: String? = null,
        @Json(name = "type") val type: QuestionType = QuestionType.TEXT
    )
}
