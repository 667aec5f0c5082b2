package com.lanrono.blinkandroid.ralvalor.autorefill

/** Why the refill date is changed; code is what the server takes as the delay reason. */
enum class SelectedReason(val code: String) {
    TOO_MANY("too_many"),
    NOT_ENOUGH("not_enough"),
    AWAY("away"),
    OTHER("other")
}
