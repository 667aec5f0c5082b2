package com.lanrono.blinkandroid.survey

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The answers as the server stored them, in the request's shape.
 */
@JsonClass(generateAdapter = true)
data class UpdateSurveyResponse(
    @Json(name = "answers") val answers: List<UpdateSurveyQuestionRequest>? = null
)
