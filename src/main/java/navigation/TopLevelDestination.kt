package navigation

/** The tabs of the ecomm main screen. */
enum class TopLevelDestination { Prescriptions, Pharmacy, More }
