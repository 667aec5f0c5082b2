package common

/** The state of a one-shot request: loading, done with its data, or failed. */
sealed class Resource<out T> {
    object Loading : Resource<Nothing>()
    object Error : Resource<Nothing>()
    data class Success<T>(val data: T) : Resource<T>()
}
