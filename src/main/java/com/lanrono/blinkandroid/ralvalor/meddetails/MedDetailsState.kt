package com.lanrono.blinkandroid.ralvalor.meddetails

import app.ralvalor.MedDetail
import messages.UserMessage

/** What the medication details screen shows: the medication, or an error to close or retry. */
sealed class MedDetailsState {
    data class Success(val medDetail: MedDetail) : MedDetailsState()
    data class Error(val userMessage: UserMessage) : MedDetailsState()
}
