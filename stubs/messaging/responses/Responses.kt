// Stand-in for the LivePerson messaging SDK (not served by any registry): the socket responses the tasks in
// app/task receive.
package responses

class GetClock {
    class Response(val currentTime: Long)
}

class GetUser {
    class Response(val userId: String, val nickname: String?)
}

class SubscribeExConversations {
    class Response(val subscriptionId: String)
}
