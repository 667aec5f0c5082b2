package app.ui.helpers

/** A value that may be absent; unlike java.util.Optional, of(null) gives an empty one. */
class Optional<T> private constructor(val value: T?) {

    companion object {
        @JvmStatic
        fun <T> of(value: T?): Optional<T> = Optional(value)
    }
}
