// Stand-in for the chat model library: a chat channel and its members.
package com.sparkuniverse.toolbox.chat.model

import com.sparkuniverse.toolbox.chat.enums.ChannelType
import java.util.UUID

class Channel(val id: Long, val type: ChannelType, var name: String, var members: Set<UUID>)
