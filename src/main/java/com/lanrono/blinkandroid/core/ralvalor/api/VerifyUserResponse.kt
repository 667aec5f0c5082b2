/*
 * Holds one non-null Result read from the JSON "result" key.
 */
package com.lanrono.blinkandroid.core.ralvalor.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyUserResponse(
    val result: Result
) {
    companion object
}
