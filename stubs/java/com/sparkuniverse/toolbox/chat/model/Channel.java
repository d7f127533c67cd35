// Stand-in for the chat model library: a chat channel (direct message, group or announcements) and its members.
package com.sparkuniverse.toolbox.chat.model;

import com.sparkuniverse.toolbox.chat.enums.ChannelType;

import java.util.Set;
import java.util.UUID;

public class Channel {
    private final long id;
    private final ChannelType type;
    private String name;
    private Set<UUID> members;

    public Channel(long id, ChannelType type, String name, Set<UUID> members) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.members = members;
    }

    public long getId() {
        return id;
    }

    public ChannelType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<UUID> getMembers() {
        return members;
    }

    public void setMembers(Set<UUID> members) {
        this.members = members;
    }
}
