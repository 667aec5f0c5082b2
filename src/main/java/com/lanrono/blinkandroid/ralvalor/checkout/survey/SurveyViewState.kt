/*
 * Describes what the survey screen can show: loading, the loaded survey items, or one of three
 * errors. SurveyEvent carries the two inputs a row sends back.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.survey

import androidx.annotation.StringRes
import models.SurveyItem

sealed class SurveyViewState {
    object Loading : SurveyViewState()

    data class Success(val surveyItems: List<SurveyItem>) : SurveyViewState()

    sealed class Error : SurveyViewState() {
        /**
         * Only this error carries a string resource id; the other two carry raw text that may be
         * null.
         */
        data class InvalidQuestionTypeError(@StringRes val messageRes: Int) : Error()
        data class FetchingError(val message: String?) : Error()
        data class CommonError(val message: String?) : Error()
    }
}

/** What the patient does on a survey row. */
sealed class SurveyEvent {
    data class Answered(val questionId: String, val answer: String) : SurveyEvent()
    object SubmitClicked : SurveyEvent()
}
