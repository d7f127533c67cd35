// Stand-in for the chat model library: one chat message, with whether its reader has read it.
package com.sparkuniverse.toolbox.chat.model;

import java.util.UUID;

public class Message {
    private final long id;
    private final long channelId;
    private final UUID sender;
    private final String contents;
    private final long sentAt;
    private boolean read;

    public Message(long id, long channelId, UUID sender, String contents, long sentAt, boolean read) {
        this.id = id;
        this.channelId = channelId;
        this.sender = sender;
        this.contents = contents;
        this.sentAt = sentAt;
        this.read = read;
    }

    public long getId() {
        return id;
    }

    public long getChannelId() {
        return channelId;
    }

    public UUID getSender() {
        return sender;
    }

    public String getContents() {
        return contents;
    }

    public long getSentAt() {
        return sentAt;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
