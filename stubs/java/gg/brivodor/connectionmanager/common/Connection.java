// Stand-in for the backend's protocol library: the client connection, the one place a real network client plugs in; this one reaches the in-process backend stand-in (stub.backend.Backend), each packet passed as JSON.
package gg.brivodor.connectionmanager.common;

import com.google.gson.Gson;

import gg.brivodor.connectionmanager.common.packet.Packet;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import stub.backend.Backend;

public class Connection {
    private static final Gson GSON = new Gson();

    private final UUID user;
    private final Consumer<Packet> onPush;

    /** Connects as the given user; returns once the backend has pushed the user's state. */
    public Connection(UUID user, String name, Consumer<Packet> onPush) {
        this.user = user;
        this.onPush = onPush;
        Backend.get().connect(this, name);
    }

    public UUID getUser() {
        return user;
    }

    /** Sends a packet; the callback gets the backend's answer, or empty when it gives none. */
    public void send(Packet packet, Consumer<Optional<Packet>> onAnswer) {
        Backend.get().receive(user, copy(packet), answer -> onAnswer.accept(Optional.ofNullable(answer).map(Connection::copy)));
    }

    /** Called by the backend for each packet it pushes to this user. */
    public void push(Packet packet) {
        onPush.accept(copy(packet));
    }

    /** The packet as it arrives on the other side: written to JSON and read back. */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T packet) {
        return (T) GSON.fromJson(GSON.toJson(packet), packet.getClass());
    }
}
