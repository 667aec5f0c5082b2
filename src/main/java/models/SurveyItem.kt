package models

import surveys.QuestionType

/** A row of the survey screen: its title, one row per question to answer, and the submit button. */
sealed class SurveyItem {
    data class Header(val title: String?) : SurveyItem()

    data class Question(val id: String, val text: String?, val type: QuestionType, val answer: String?) : SurveyItem()

    /** Enabled once every question shown has an answer. */
    data class Submit(val enabled: Boolean) : SurveyItem()
}
