/*
 * Fetches system messages from the repository, flattens them into one list of SystemMessageItem
 * and caches that list in the data store. invoke is the reactive entry point, and
 * convertSystemMessage exposes the same per-message conversion to callers that hold a single
 * SystemMessage.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds

import app.ralvalor.RalvalorDataStore
import ralvalor.RalvalorListItem.SystemMessageItem
import app.ralvalor.RalvalorRepository
import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessage
import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessages
import io.reactivex.Single
import javax.inject.Inject

class RalvalorSystemMessagesUseCase @Inject constructor(
    private val repo: RalvalorRepository,
    private val dataStore: RalvalorDataStore
) {

    /**
     * Any error becomes an empty list, including a message with no header text failing inside map.
     * Because doOnSuccess comes after onErrorReturn, that empty list is also written to the data
     * store and replaces whatever was cached.
     */
    operator fun invoke(): Single<List<SystemMessageItem>> {
        return repo.getSystemMessages()
            .map { systemMessages -> mapToRalvalorSystemMessages(systemMessages) }
            .onErrorReturn { emptyList() }
            .doOnSuccess { dataStore.setSystemMessages(it) }
    }

    fun convertSystemMessage(systemMessage: SystemMessage): SystemMessageItem = convert(systemMessage)

    /**
     * The full text joins all lines with a blank line between them. The last flag is true when
     * initialDisplayLines is null or negative. Called outside invoke, a null header text throws
     * straight to the caller.
     */
    private fun convert(systemMessage: SystemMessage): SystemMessageItem {
        return SystemMessageItem(
            systemMessage.id,
            systemMessage.priority,
            systemMessage.header.icon,
            systemMessage.header.text ?: throw RuntimeException("Could not find header text"),
            systemMessage.lines.joinToString("\n\n"),
            parseCollapsedText(systemMessage.lines, systemMessage.initialDisplayLines ?: 0),
            systemMessage.isExpandable ?: false,
            systemMessage.ctas,
            systemMessage.actionText,
            systemMessage.initialDisplayLines == null || systemMessage.initialDisplayLines!! < 0
        )
    }

    /**
     * Groups keep the order primary, then secondary, then tertiary, and a null group adds nothing.
     */
    private fun mapToRalvalorSystemMessages(systemMessages: SystemMessages): List<SystemMessageItem> {
        return mutableListOf<SystemMessageItem>().apply {
            addAll(systemMessages.primaryMessages?.map { convert(it) } ?: emptyList())
            addAll(systemMessages.secondaryMessages?.map { convert(it) } ?: emptyList())
            addAll(systemMessages.tertiaryMessages?.map { convert(it) } ?: emptyList())
        }
    }

    /**
     * Example: lines a, b, c with initialDisplayLines 2 give a and b separated by a blank line. A
     * value of 0 or less gives all three lines, the same as the full text.
     */
    private fun parseCollapsedText(lines: List<String>, initialDisplayLines: Int) =
        if (initialDisplayLines > 0) {
            buildString {
                for (i in 0 until initialDisplayLines) {
                    append(lines[i])
                    if (i < initialDisplayLines - 1) {
                        append("\n\n")
                    }
                }
            }
        } else {
            lines.joinToString("\n\n")
        }
}
