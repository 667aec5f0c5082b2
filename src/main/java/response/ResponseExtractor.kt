package response

import com.lanrono.blinkandroid.network.models.GenericApiResponse
import x6.ResponseUnwrapper

/** The payload of a v2 response (the same as ResponseUnwrapper.unwrap). */
object ResponseExtractor {
    fun <T> extract(response: GenericApiResponse<T>): T = ResponseUnwrapper.unwrap(response)
}
