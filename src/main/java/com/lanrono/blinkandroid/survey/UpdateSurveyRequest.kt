package com.lanrono.blinkandroid.survey

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All answers of one survey, flattened parent before children.
 */
@JsonClass(generateAdapter = true)
data class UpdateSurveyRequest(
    @Json(name = "questions") val questions: List<UpdateSurveyQuestionRequest>
)
