// Stand-in for the mod's backend server and the Mojang profile/skin service: in-process, seeded from the JSON file named by -Dbrivodor.seed; it answers each packet from its state and pushes what follows to the connected player.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sparkuniverse.toolbox.chat.enums.ChannelType;
import com.sparkuniverse.toolbox.chat.model.Channel;
import com.sparkuniverse.toolbox.chat.model.Message;

import gg.brivodor.connectionmanager.common.Connection;
import gg.brivodor.connectionmanager.common.enums.ProfileStatus;
import gg.brivodor.connectionmanager.common.enums.RelationshipType;
import gg.brivodor.connectionmanager.common.model.relationships.Relationship;
import gg.brivodor.connectionmanager.common.packet.Packet;
import gg.brivodor.connectionmanager.common.packet.chat.*;
import gg.brivodor.connectionmanager.common.packet.cosmetic.*;
import gg.brivodor.connectionmanager.common.packet.pingproxy.ClientPingProxyPacket;
import gg.brivodor.connectionmanager.common.packet.pingproxy.ServerPingProxyResponsePacket;
import gg.brivodor.connectionmanager.common.packet.profile.*;
import gg.brivodor.connectionmanager.common.packet.relationships.*;
import gg.brivodor.connectionmanager.common.packet.response.ResponseActionPacket;
import gg.brivodor.connectionmanager.common.packet.social.ClientSocialInvitePacket;
import gg.brivodor.connectionmanager.common.packet.sps.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static gg.brivodor.connectionmanager.common.enums.RelationshipType.*;

public final class Backend {
    private static final Packet OK = new ResponseActionPacket(true, null);
    private static Backend instance;

    /** Everything runs on this one thread, so the state needs no locks. */
    private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
        Thread t = new Thread(task, "Backend");
        t.setDaemon(true);
        return t;
    });

    private final Map<UUID, String> names = new LinkedHashMap<>();
    private final Map<UUID, String[]> skins = new HashMap<>(); // model variant, base64 PNG
    private final Map<UUID, String[]> outfitSkins = new HashMap<>(); // base64 PNG per outfit; the first is worn
    private final Set<UUID> online = new HashSet<>();
    private final Map<String, Relationship> relationships = new HashMap<>();
    private final Map<Long, Channel> channels = new TreeMap<>();
    private final Map<Long, List<Message>> messages = new HashMap<>();
    private final Map<Long, Set<UUID>> readBy = new HashMap<>();
    private final Map<UUID, Set<Long>> muted = new HashMap<>();
    private final Map<UUID, Set<String>> owned = new HashMap<>();
    private final Map<UUID, Map<String, String>> equipped = new HashMap<>();
    private final Map<UUID, ClientSPSSessionPacket> sessions = new HashMap<>();
    private final Map<UUID, String> sessionStatus = new HashMap<>();
    private final Map<String, Set<UUID>> serverInvites = new HashMap<>();
    private JsonArray cosmeticTypes = new JsonArray();
    private JsonArray cosmetics = new JsonArray();
    private String spsDomain = "sps.localhost";
    private long nextId = 1;
    private Connection client;

    public static synchronized Backend get() {
        if (instance == null) {
            instance = new Backend(System.getProperty("brivodor.seed"));
        }
        return instance;
    }

    private Backend(String seedPath) {
        if (seedPath == null) {
            return;
        }
        try {
            Path file = Paths.get(seedPath).toAbsolutePath();
            Path dir = file.getParent();
            JsonObject seed = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            UUID self = uuid(seed, "self");
            for (JsonElement element : seed.getAsJsonArray("profiles")) {
                JsonObject profile = element.getAsJsonObject();
                UUID uuid = uuid(profile, "uuid");
                names.put(uuid, profile.get("name").getAsString());
                if (profile.has("online") && profile.get("online").getAsBoolean()) online.add(uuid);
                if (profile.has("skin")) {
                    byte[] png = Files.readAllBytes(dir.resolve(profile.get("skin").getAsString()));
                    skins.put(uuid, new String[]{text(profile, "model", "default"), Base64.getEncoder().encodeToString(png)});
                }
                outfitSkins.put(uuid, new String[profile.has("outfits") ? profile.get("outfits").getAsInt() : 1]);
            }
            for (JsonElement element : seed.getAsJsonArray("relationships")) {
                JsonObject r = element.getAsJsonObject();
                Relationship relationship = new Relationship(uuid(r, "sender"), uuid(r, "target"), RelationshipType.valueOf(r.get("type").getAsString()));
                relationships.put(key(relationship.senderUUID(), relationship.targetUUID()), relationship);
            }
            for (JsonElement element : seed.getAsJsonArray("channels")) {
                JsonObject c = element.getAsJsonObject();
                long id = c.get("id").getAsLong();
                Set<UUID> members = new LinkedHashSet<>();
                if (c.has("members")) c.getAsJsonArray("members").forEach(m -> members.add(UUID.fromString(m.getAsString())));
                channels.put(id, new Channel(id, ChannelType.valueOf(c.get("type").getAsString()), text(c, "name", ""), members));
                if (c.has("muted") && c.get("muted").getAsBoolean()) mutedOf(self).add(id);
                List<Message> list = messages.computeIfAbsent(id, k -> new ArrayList<>());
                for (JsonElement m : c.getAsJsonArray("messages")) {
                    JsonObject msg = m.getAsJsonObject();
                    Message message = new Message(msg.get("id").getAsLong(), id, uuid(msg, "sender"), msg.get("contents").getAsString(), msg.get("sent").getAsLong(), false);
                    list.add(message);
                    readers(message.getId()).add(message.getSender());
                    if (!msg.has("read") || msg.get("read").getAsBoolean()) readers(message.getId()).add(self);
                    nextId = Math.max(nextId, message.getId() + 1);
                }
                nextId = Math.max(nextId, id + 1);
            }
            spsDomain = text(seed, "spsDomain", spsDomain);
            cosmeticTypes = seed.getAsJsonArray("cosmeticTypes");
            cosmetics = seed.getAsJsonArray("cosmetics");
            resolveUrls(cosmetics, dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- the client side (gg.brivodor.connectionmanager.common.Connection) ----

    /** The player connects: the backend pushes everything the player's client keeps. */
    public void connect(Connection connection, String name) {
        call(() -> {
            UUID me = connection.getUser();
            client = connection;
            names.putIfAbsent(me, name);
            outfitSkins.putIfAbsent(me, new String[1]);
            online.add(me);
            push(me, new ServerSPSDomainPacket(spsDomain));
            push(me, new ServerRelationshipPopulatePacket(relationships.values().stream()
                .filter(r -> r.senderUUID().equals(me) || r.targetUUID().equals(me)).toList()));
            for (UUID user : visibleTo(me)) push(me, status(user));
            for (Channel channel : channels.values()) if (canSee(me, channel)) push(me, channelPacket(me, channel));
            push(me, new ServerCosmeticsPopulatePacket(cosmeticTypes, cosmetics));
            push(me, new ServerCosmeticsUserOwnedPacket(ownedOf(me)));
            push(me, new ServerCosmeticsEquippedPacket(equippedOf(me)));
            return null;
        });
    }

    /** A packet from a user; the answer (null: none) goes to the callback, on the backend's thread. */
    public void receive(UUID from, Packet packet, Consumer<Packet> answer) {
        thread.execute(() -> {
            Packet reply;
            try {
                reply = handle(from, packet);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = null;
            }
            answer.accept(reply);
        });
    }

    // ---- the other users' side, for tests ----

    /** Handles a packet as sent by the given user (another user's action) and returns the answer. */
    public Packet actAs(UUID user, Packet packet) {
        return call(() -> handle(user, Connection.copy(packet)));
    }

    /** A user comes online or goes offline. */
    public void setOnline(UUID user, boolean isOnline) {
        call(() -> {
            if (isOnline ? online.add(user) : online.remove(user)) {
                if (client != null && visibleTo(client.getUser()).contains(user)) push(client.getUser(), status(user));
            }
            return null;
        });
    }

    /** Test code only: marks a cosmetic owned by the user. The billing stand-in itself never does (unpaid). */
    public void markOwnedForTest(UUID user, String cosmeticId) {
        call(() -> {
            ownedOf(user).add(cosmeticId);
            push(user, new ServerCosmeticsUserOwnedPacket(ownedOf(user)));
            return null;
        });
    }

    /** The skin (base64 PNG) on each of the user's outfits, the worn one first. */
    public String[] outfitSkins(UUID user) {
        return call(() -> outfitSkins.get(user).clone());
    }

    // ---- packets ----

    private Packet handle(UUID from, Packet packet) {
        if (packet instanceof ClientPingProxyPacket p) return ping(p);
        if (packet instanceof ClientProfileLookupPacket p) return lookup(p);
        if (packet instanceof ClientSkinUploadPacket p) return uploadSkin(from, p);
        if (packet instanceof ClientRelationshipCreatePacket p) return createRelationship(from, p.targetUUID(), p.type());
        if (packet instanceof ClientRelationshipDeletePacket p) return deleteRelationship(from, p.targetUUID(), p.type());
        if (packet instanceof ClientChatChannelCreatePacket p) return createChannel(from, p);
        if (packet instanceof ClientChatChannelMemberRemovePacket p) return removeMember(from, p.channelId(), p.member());
        if (packet instanceof ClientChatChannelMessageCreatePacket p) return sendMessage(from, p.channelId(), p.contents());
        if (packet instanceof ClientChatChannelMessageDeletePacket p) return deleteMessage(from, p.channelId(), p.messageId());
        if (packet instanceof ClientChatChannelMessageReadStatePacket p) return readMessage(from, p);
        if (packet instanceof ClientChatChannelMessagesRetrievePacket p) return history(from, p.channelId());
        if (packet instanceof ClientChatChannelMutePacket p) return mute(from, p);
        if (packet instanceof ClientSPSSessionPacket p) return openSession(from, p);
        if (packet instanceof ClientSPSSessionClosePacket) return sessions.remove(from) != null ? OK : fail("No world is hosted");
        if (packet instanceof ClientSPSServerStatusPacket p) {
            if (!sessions.containsKey(from)) return fail("No world is hosted");
            sessionStatus.put(from, p.statusJson());
            return OK;
        }
        if (packet instanceof ClientSocialInvitePacket p) {
            if (!names.keySet().containsAll(p.invites())) return fail("Unknown user");
            serverInvites.put(from + "|" + p.address(), p.invites());
            return OK;
        }
        if (packet instanceof ClientCosmeticEquipPacket p) return equip(from, p);
        return fail("Unknown packet");
    }

    /** Connects to the address and port; answers only when something accepts the connection. */
    private Packet ping(ClientPingProxyPacket ping) {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ping.hostname(), ping.port()), 2000);
            return new ServerPingProxyResponsePacket((System.nanoTime() - start) / 1_000_000);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private Packet lookup(ClientProfileLookupPacket lookup) {
        UUID uuid = lookup.uuid();
        if (uuid == null) {
            uuid = names.keySet().stream().filter(u -> names.get(u).equalsIgnoreCase(lookup.name())).findFirst().orElse(null);
        }
        if (uuid == null || !names.containsKey(uuid)) return fail("Unknown profile");
        String[] skin = skins.get(uuid);
        return new ServerProfilePacket(uuid, names.get(uuid), skin == null ? null : skin[0], skin == null ? null : skin[1]);
    }

    private Packet uploadSkin(UUID from, ClientSkinUploadPacket upload) {
        if (!from.equals(upload.profile())) return fail("Not your profile");
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(upload.texture())));
            if (image == null || image.getWidth() != 64 || (image.getHeight() != 64 && image.getHeight() != 32)) {
                return fail("A skin is a 64x64 or 64x32 PNG");
            }
        } catch (IOException | IllegalArgumentException e) {
            return fail("A skin is a 64x64 or 64x32 PNG");
        }
        skins.put(from, new String[]{upload.model(), upload.texture()});
        String[] outfits = outfitSkins.get(from);
        if (upload.applyToAll()) Arrays.fill(outfits, upload.texture());
        else outfits[0] = upload.texture();
        return OK;
    }

    private Packet createRelationship(UUID from, UUID target, RelationshipType type) {
        if (!names.containsKey(target) || target.equals(from)) return fail("Unknown user");
        Relationship current = relationships.get(key(from, target));
        RelationshipType now = current == null ? NEUTRAL : current.type();
        boolean ours = current != null && current.senderUUID().equals(from);
        switch (type) {
            case PENDING:
                if (now == FRIENDS) return fail("You are already friends");
                if (now == BLOCKED) return fail(ours ? "You blocked this user" : "This user blocked you");
                if (now == PENDING && ours) return fail("You already sent a friend request");
                // a request to someone who asked first makes them friends
                return setRelationship(from, now == PENDING ? new Relationship(target, from, FRIENDS) : new Relationship(from, target, PENDING));
            case FRIENDS:
                if (now != PENDING || ours) return fail("No friend request from this user");
                return setRelationship(from, new Relationship(target, from, FRIENDS));
            case BLOCKED:
                if (now == BLOCKED) return fail(ours ? "You already blocked this user" : "This user blocked you");
                return setRelationship(from, new Relationship(from, target, BLOCKED));
            default:
                return fail("Not a relationship to create");
        }
    }

    private Packet deleteRelationship(UUID from, UUID target, RelationshipType type) {
        Relationship current = relationships.get(key(from, target));
        if (current == null || current.type() != type || (type == BLOCKED && !current.senderUUID().equals(from))) {
            return fail("No such relationship");
        }
        return setRelationship(from, new Relationship(from, target, NEUTRAL));
    }

    /** Stores the relationship, tells the other user and answers the sender; friends see each other's status and get a direct channel. */
    private Packet setRelationship(UUID from, Relationship relationship) {
        UUID other = relationship.senderUUID().equals(from) ? relationship.targetUUID() : relationship.senderUUID();
        if (relationship.type() == NEUTRAL) relationships.remove(key(from, other));
        else relationships.put(key(from, other), relationship);
        Packet packet = new ServerRelationshipPopulatePacket(List.of(relationship));
        push(other, packet);
        if (relationship.type() == FRIENDS) {
            push(from, status(other));
            push(other, status(from));
            boolean exists = channels.values().stream().anyMatch(c -> c.getType() == ChannelType.DIRECT_MESSAGE
                && c.getMembers().contains(from) && c.getMembers().contains(other));
            if (!exists) {
                Channel channel = newChannel(ChannelType.DIRECT_MESSAGE, "", new LinkedHashSet<>(List.of(from, other)));
                push(from, channelPacket(from, channel));
                push(other, channelPacket(other, channel));
            }
        }
        return packet;
    }

    private Packet createChannel(UUID from, ClientChatChannelCreatePacket create) {
        Set<UUID> members = new LinkedHashSet<>(create.members());
        members.add(from);
        if (create.type() != ChannelType.GROUP_DIRECT_MESSAGE) return fail("Only groups can be created");
        if (!names.keySet().containsAll(members)) return fail("Unknown user");
        Channel channel = newChannel(create.type(), create.name(), members);
        pushToChannel(channel, from, user -> channelPacket(user, channel));
        return channelPacket(from, channel);
    }

    private Packet removeMember(UUID from, long channelId, UUID member) {
        Channel channel = channels.get(channelId);
        if (channel == null || channel.getType() != ChannelType.GROUP_DIRECT_MESSAGE
            || !channel.getMembers().contains(from) || !channel.getMembers().contains(member)) {
            return fail("Not a member of this group");
        }
        channel.getMembers().remove(member);
        Packet removed = new ServerChatChannelRemovePacket(channelId);
        if (!member.equals(from)) push(member, removed);
        pushToChannel(channel, from, user -> channelPacket(user, channel));
        return member.equals(from) ? removed : channelPacket(from, channel);
    }

    private Packet sendMessage(UUID from, long channelId, String contents) {
        Channel channel = channels.get(channelId);
        if (channel == null || channel.getType() == ChannelType.ANNOUNCEMENT || !channel.getMembers().contains(from)) {
            return fail("You can't write in this channel");
        }
        if (channel.getType() == ChannelType.DIRECT_MESSAGE && channel.getMembers().stream()
            .anyMatch(m -> relationships.containsKey(key(from, m)) && relationships.get(key(from, m)).type() == BLOCKED)) {
            return fail("You can't write to this user");
        }
        Message message = new Message(nextId++, channelId, from, contents, System.currentTimeMillis(), false);
        messages.computeIfAbsent(channelId, k -> new ArrayList<>()).add(message);
        readers(message.getId()).add(from);
        pushToChannel(channel, from, user -> new ServerChatChannelMessagePacket(List.of(asSeenBy(user, message))));
        return new ServerChatChannelMessagePacket(List.of(asSeenBy(from, message)));
    }

    private Packet deleteMessage(UUID from, long channelId, long messageId) {
        Message message = find(channelId, messageId);
        if (message == null || !message.getSender().equals(from)) return fail("No such message of yours");
        messages.get(channelId).remove(message);
        Packet deleted = new ServerChatChannelMessageDeletePacket(channelId, messageId);
        pushToChannel(channels.get(channelId), from, user -> deleted);
        return deleted;
    }

    private Packet readMessage(UUID from, ClientChatChannelMessageReadStatePacket read) {
        Message message = find(read.channelId(), read.messageId());
        if (message == null || !canSee(from, channels.get(read.channelId()))) return fail("No such message");
        if (read.read()) readers(message.getId()).add(from);
        else readers(message.getId()).remove(from);
        return OK;
    }

    private Packet history(UUID from, long channelId) {
        Channel channel = channels.get(channelId);
        if (channel == null || !canSee(from, channel)) return fail("No such channel");
        List<Message> list = messages.getOrDefault(channelId, List.of());
        return new ServerChatChannelMessagePacket(list.subList(Math.max(0, list.size() - 50), list.size()).stream()
            .map(m -> asSeenBy(from, m)).toList());
    }

    private Packet mute(UUID from, ClientChatChannelMutePacket mute) {
        Channel channel = channels.get(mute.channelId());
        if (channel == null || !canSee(from, channel)) return fail("No such channel");
        if (mute.muted()) mutedOf(from).add(channel.getId());
        else mutedOf(from).remove(channel.getId());
        return channelPacket(from, channel);
    }

    private Packet openSession(UUID from, ClientSPSSessionPacket session) {
        if (session.port() < 1 || session.port() > 65535) return fail("Invalid port");
        if (!names.keySet().containsAll(session.invited())) return fail("Unknown user");
        sessions.put(from, session);
        return OK;
    }

    private Packet equip(UUID from, ClientCosmeticEquipPacket equip) {
        Map<String, String> slots = equippedOf(from);
        if (equip.cosmeticId() == null) {
            slots.remove(equip.slot());
        } else if (!ownedOf(from).contains(equip.cosmeticId())) {
            return fail("You don't own this cosmetic");
        } else if (!equip.slot().equals(slotOf(equip.cosmeticId()))) {
            return fail("This cosmetic doesn't go in that slot");
        } else {
            slots.put(equip.slot(), equip.cosmeticId());
        }
        return new ServerCosmeticsEquippedPacket(slots);
    }

    // ---- helpers ----

    private <T> T call(Callable<T> task) {
        try {
            return thread.submit(task).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    private void push(UUID to, Packet packet) {
        if (client != null && client.getUser().equals(to)) client.push(packet);
    }

    private void pushToChannel(Channel channel, UUID except, java.util.function.Function<UUID, Packet> packet) {
        if (client != null && !client.getUser().equals(except) && canSee(client.getUser(), channel)) {
            client.push(packet.apply(client.getUser()));
        }
    }

    private static ResponseActionPacket fail(String reason) {
        return new ResponseActionPacket(false, reason);
    }

    private static String key(UUID a, UUID b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private static UUID uuid(JsonObject object, String key) {
        return UUID.fromString(object.get(key).getAsString());
    }

    private static String text(JsonObject object, String key, String fallback) {
        return object.has(key) ? object.get(key).getAsString() : fallback;
    }

    /** Seed asset paths become absolute file: URLs. */
    private static void resolveUrls(JsonElement element, Path dir) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> resolveUrls(e, dir));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals("url")) entry.setValue(new JsonPrimitive(dir.resolve(entry.getValue().getAsString()).toUri().toString()));
                else resolveUrls(entry.getValue(), dir);
            }
        }
    }

    private String slotOf(String cosmeticId) {
        for (JsonElement cosmetic : cosmetics) {
            if (cosmetic.getAsJsonObject().get("id").getAsString().equals(cosmeticId)) {
                String type = cosmetic.getAsJsonObject().get("type").getAsString();
                for (JsonElement t : cosmeticTypes) {
                    if (t.getAsJsonObject().get("id").getAsString().equals(type)) return t.getAsJsonObject().get("slot").getAsString();
                }
            }
        }
        return null;
    }

    private Channel newChannel(ChannelType type, String name, Set<UUID> members) {
        Channel channel = new Channel(nextId++, type, name, members);
        channels.put(channel.getId(), channel);
        messages.put(channel.getId(), new ArrayList<>());
        return channel;
    }

    private Message find(long channelId, long messageId) {
        return messages.getOrDefault(channelId, List.of()).stream().filter(m -> m.getId() == messageId).findFirst().orElse(null);
    }

    /** The message as the user sees it: read or not by that user. */
    private Message asSeenBy(UUID user, Message m) {
        return new Message(m.getId(), m.getChannelId(), m.getSender(), m.getContents(), m.getSentAt(), readers(m.getId()).contains(user));
    }

    private boolean canSee(UUID user, Channel channel) {
        return channel.getType() == ChannelType.ANNOUNCEMENT || channel.getMembers().contains(user);
    }

    private Packet channelPacket(UUID user, Channel channel) {
        return new ServerChatChannelAddPacket(channel, mutedOf(user).contains(channel.getId()));
    }

    private Packet status(UUID user) {
        return new ServerProfileStatusPacket(user, online.contains(user) ? ProfileStatus.ONLINE : ProfileStatus.OFFLINE);
    }

    /** Whose status the user sees: friends and members of the user's chats. */
    private Set<UUID> visibleTo(UUID user) {
        Set<UUID> visible = new LinkedHashSet<>();
        for (Relationship r : relationships.values()) {
            if (r.type() == FRIENDS && (r.senderUUID().equals(user) || r.targetUUID().equals(user))) {
                visible.add(r.senderUUID().equals(user) ? r.targetUUID() : r.senderUUID());
            }
        }
        for (Channel channel : channels.values()) if (channel.getMembers().contains(user)) visible.addAll(channel.getMembers());
        visible.remove(user);
        return visible;
    }

    private Set<UUID> readers(long messageId) {
        return readBy.computeIfAbsent(messageId, k -> new HashSet<>());
    }

    private Set<Long> mutedOf(UUID user) {
        return muted.computeIfAbsent(user, k -> new HashSet<>());
    }

    private Set<String> ownedOf(UUID user) {
        return owned.computeIfAbsent(user, k -> new HashSet<>());
    }

    private Map<String, String> equippedOf(UUID user) {
        return equipped.computeIfAbsent(user, k -> new HashMap<>());
    }
}
