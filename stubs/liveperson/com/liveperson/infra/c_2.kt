// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package com.liveperson.infra

import prompt.PromptMessage

/** Options for opening a conversation screen; [h] sets the prompt shown on it. */
class c_2 {
    var promptMessage: PromptMessage? = null
        private set

    fun h(promptMessage: PromptMessage): c_2 {
        this.promptMessage = promptMessage
        return this
    }
}
