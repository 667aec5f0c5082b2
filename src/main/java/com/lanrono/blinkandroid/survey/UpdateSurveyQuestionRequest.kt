package com.lanrono.blinkandroid.survey

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One answer. Inside UpdateSurveyRequest it names its question; on the per-question route the
 * question id is in the path, so the one-argument constructor leaves it null (nulls are omitted).
 */
@JsonClass(generateAdapter = true)
data class UpdateSurveyQuestionRequest(
    @Json(name = "question_id") val questionId: String?,
    @Json(name = "answer") val answer: String?
) {
    constructor(answer: String?) : this(null, answer)
}
