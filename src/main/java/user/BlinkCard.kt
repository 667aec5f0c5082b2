package user

/** The user's discount card as it is shown to the pharmacist. */
data class BlinkCard(val name: String?, val memberId: String?, val bin: String, val pcn: String, val group: String) {
    companion object {
        /** The card programme's processor numbers, the same on every card. */
        const val BIN = "610014"
        const val PCN = "BLINK"
        const val GROUP = "BLK01"
    }
}
