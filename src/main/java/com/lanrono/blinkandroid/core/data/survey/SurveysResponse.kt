package com.lanrono.blinkandroid.core.data.survey

import com.squareup.moshi.JsonClass

/**
 * Response of GET ralvalor/api/v1/surveys/. Only SurveyProcessor (not written yet) reads it, so
 * no field is known.
 */
@JsonClass(generateAdapter = true)
class SurveysResponse
