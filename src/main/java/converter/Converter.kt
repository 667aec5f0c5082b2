package converter

/** Turns one model into another. */
abstract class Converter<F, T> {

    abstract fun convert(from: F): T
}
