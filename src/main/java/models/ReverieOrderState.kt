package models

import com.squareup.moshi.Json

/** Whether a Ralvalor order is still open (a cart) or has been placed. */
enum class ReverieOrderState {
    @Json(name = "open") OPEN,
    @Json(name = "placed") PLACED
}
