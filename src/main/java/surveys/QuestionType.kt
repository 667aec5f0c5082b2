package surveys

import com.squareup.moshi.Json

/** How a survey question is answered: yes or no, or in the patient's words. */
enum class QuestionType {
    @Json(name = "boolean") BOOLEAN,
    @Json(name = "text") TEXT;

    companion object {
        const val YES = "yes"
        const val NO = "no"
    }
}
