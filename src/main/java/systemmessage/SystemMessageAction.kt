package systemmessage

/** What a tap in a system message asks for. */
sealed class SystemMessageAction {
    object CallSupport : SystemMessageAction()
    data class RequestRx(val id: String) : SystemMessageAction()
    object Collapse : SystemMessageAction()
    object Expand : SystemMessageAction()
    object Dismiss : SystemMessageAction()
    object Later : SystemMessageAction()
}

interface SystemMessageListener {
    fun handleAction(action: SystemMessageAction)
}
