package orders

import com.squareup.moshi.Json

/** Status of a Ralvalor order as the server reports it. */
enum class OrderStatus {
    @Json(name = "ok") OK,
    @Json(name = "error") ERROR
}
