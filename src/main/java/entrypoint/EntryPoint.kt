package entrypoint

/** Where the ecomm main screen was opened from: the switch shows the walkthrough first, the walkthrough opens the tabs. */
enum class EntryPoint { Switch, Walkthrough }
