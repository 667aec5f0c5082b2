/*
 * Models one manufacturer attestation read from JSON, with hasAgreed and formResult declared var
 * so they can change after parsing; canSkip combines isOptional with whether a form path and title
 * are present.
 */
package com.lanrono.blinkandroid.core.ralvalor.common

import com.lanrono.blinkandroid.core.ralvalor.api.PatientAuthorizationFormResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Attestation(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String?,
    @Json(name = "content") val content: String,
    @Json(name = "external_form_path") val externalFormPath: String?,
    @Json(name = "manufacturer") val manufacturer: String,
    @Json(name = "has_agreed") var hasAgreed: Boolean? = false,
    @Json(name = "required_for_purchase") val requiredForPurchase: Boolean? = false,
    var formResult: PatientAuthorizationFormResult? = null
) : Serializable {

  /**
   * Example: requiredForPurchase = false and title = "" gives true; requiredForPurchase = null
   * makes isOptional false, so the result is false.
   */
  fun canSkip(): Boolean {
    if (isOptional &&
        (externalFormPath.isNullOrEmpty() || title.isNullOrEmpty())) {
      return true
    }
    return false
  }

  val hasFormResult : Boolean
    get() {
      return formResult != null
    }

  val isOptional : Boolean
    get() {
      return requiredForPurchase == false
    }
}
