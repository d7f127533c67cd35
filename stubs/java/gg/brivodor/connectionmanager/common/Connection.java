// Stand-in for the protocol library's client connection: it reaches the in-process backend stand-in, each packet as JSON.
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

    public Connection(UUID user, Consumer<Packet> onPush) {
        this.user = user;
        this.onPush = onPush;
        Backend.get().connect(this);
    }

    public UUID getUser() {
        return user;
    }

    public void send(Packet packet, Consumer<Optional<Packet>> onAnswer) {
        Backend.get().receive(user, copy(packet), answer -> onAnswer.accept(Optional.ofNullable(answer).map(Connection::copy)));
    }

    public void push(Packet packet) {
        onPush.accept(copy(packet));
    }

    // as it arrives on the other side
    @SuppressWarnings("unchecked")
    public static <T> T copy(T packet) {
        return (T) GSON.fromJson(GSON.toJson(packet), packet.getClass());
    }
}
