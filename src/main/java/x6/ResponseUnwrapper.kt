package x6

import com.lanrono.blinkandroid.network.models.GenericApiResponse

object ResponseUnwrapper {

    /**
     * Returns the payload under "result". A response without one throws, which fails the stream
     * that maps it.
     */
    fun <T> unwrap(response: GenericApiResponse<T>): T =
        response.result ?: throw IllegalStateException("Response has no result")
}
