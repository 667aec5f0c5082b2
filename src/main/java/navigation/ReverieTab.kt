package navigation

/** The tabs of the Ralvalor main screen. */
enum class ReverieTab {
    MY_MEDS,
    SUPPORT
}
