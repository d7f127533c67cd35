// Stand-in for the chat model library: a chat message.
package com.sparkuniverse.toolbox.chat.model

import java.util.UUID

class Message(val id: Long, val channelId: Long, val sender: UUID, val contents: String, val sentAt: Long, var isRead: Boolean)
