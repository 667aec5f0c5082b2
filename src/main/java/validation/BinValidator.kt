package validation

/** An insurance Rx BIN: six digits. */
object BinValidator {
    fun isValidBin(bin: String?): Boolean = bin != null && bin.length == 6 && bin.all { it.isDigit() }
}
