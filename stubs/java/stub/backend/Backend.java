// Stand-in for the mod's backend server and the profile/skin service: in-process, seeded from the JSON file named by -Dbrivodor.seed.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import gg.brivodor.connectionmanager.common.packet.pingproxy.*;
import gg.brivodor.connectionmanager.common.packet.profile.*;
import gg.brivodor.connectionmanager.common.packet.relationships.*;
import gg.brivodor.connectionmanager.common.packet.response.ResponseActionPacket;
import gg.brivodor.connectionmanager.common.packet.social.ClientSocialInvitePacket;
import gg.brivodor.connectionmanager.common.packet.sps.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import static com.sparkuniverse.toolbox.chat.enums.ChannelType.*;
import static gg.brivodor.connectionmanager.common.enums.RelationshipType.*;

public final class Backend {
    private static final Packet OK = new ResponseActionPacket(true, null);
    // The skin service's access token for the session's player (the game's session is given it).
    public static final String TOKEN = UUID.randomUUID().toString().replace("-", "");
    private static Backend instance;

    private record Seed(String self, List<Profile> profiles, List<Rel> relationships, List<Chan> channels,
                        String spsDomain, JsonArray cosmeticTypes, JsonArray cosmetics) {}
    private record Profile(UUID uuid, String name, boolean online, String skin, String model, int outfits) {}
    private record Rel(String sender, String target, RelationshipType type) {}
    private record Chan(long id, ChannelType type, String name, List<String> members, List<Msg> messages) {}
    private record Msg(long id, String sender, String contents, long sent, Boolean read) {}

    // one thread: the state needs no locks
    private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
        Thread t = new Thread(task, "Backend");
        t.setDaemon(true);
        return t;
    });
    private final Map<UUID, String> names = new LinkedHashMap<>();
    private final Map<UUID, String[]> skins = new HashMap<>(); // model variant, base64 PNG
    private final Map<UUID, String[]> outfitSkins = new HashMap<>(); // base64 PNG per outfit, the worn one first
    private final Set<UUID> online = new HashSet<>();
    private final Map<String, Relationship> relationships = new HashMap<>();
    private final Map<Long, Channel> channels = new TreeMap<>();
    private final Map<Long, List<Message>> messages = new HashMap<>();
    private final Set<Long> muted = new HashSet<>();
    private final Set<String> owned = new HashSet<>();
    private final Map<String, String> equipped = new HashMap<>();
    private final Map<UUID, ClientSPSSessionPacket> sessions = new HashMap<>();
    private final Map<UUID, String> sessionStatus = new HashMap<>();
    private final Map<String, Set<UUID>> serverInvites = new HashMap<>();
    private final Seed seed;
    private final UUID player;
    private long nextId = 1;
    private Connection client;

    public static synchronized Backend get() {
        if (instance == null) instance = new Backend(Paths.get(System.getProperty("brivodor.seed")).toAbsolutePath());
        return instance;
    }

    private Backend(Path file) {
        try {
            seed = new Gson().fromJson(Files.readString(file), Seed.class);
            for (Profile p : seed.profiles()) {
                names.put(p.uuid(), p.name());
                if (p.online()) online.add(p.uuid());
                if (p.skin() != null) {
                    String png = Base64.getEncoder().encodeToString(Files.readAllBytes(file.resolveSibling(p.skin())));
                    skins.put(p.uuid(), new String[]{p.model() == null ? "default" : p.model(), png});
                }
                outfitSkins.put(p.uuid(), new String[Math.max(1, p.outfits())]);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Can't read the seed " + file, e);
        }
        player = byName(seed.self());
        for (Rel r : seed.relationships()) {
            relationships.put(key(byName(r.sender()), byName(r.target())), new Relationship(byName(r.sender()), byName(r.target()), r.type()));
        }
        for (Chan c : seed.channels()) {
            Set<UUID> members = new LinkedHashSet<>();
            if (c.members() != null) c.members().forEach(m -> members.add(byName(m)));
            newChannel(c.id(), c.type(), c.name() == null ? "" : c.name(), members);
            for (Msg m : c.messages()) {
                messages.get(c.id()).add(new Message(m.id(), c.id(), byName(m.sender()), m.contents(), m.sent(), !Boolean.FALSE.equals(m.read())));
                nextId = Math.max(nextId, m.id() + 1);
            }
        }
        resolveUrls(seed.cosmetics(), file.getParent());
    }

    public void connect(Connection connection) {
        call(() -> {
            UUID me = connection.getUser();
            client = connection;
            push(new ServerSPSDomainPacket(seed.spsDomain()));
            push(new ServerRelationshipPopulatePacket(relationships.values().stream().filter(r -> involves(r, me)).toList()));
            visibleTo(me).forEach(user -> push(status(user)));
            channels.values().stream().filter(c -> canSee(me, c)).forEach(c -> push(channelPacket(c)));
            channels.values().stream().filter(c -> c.getType() == ANNOUNCEMENT).forEach(c -> push(history(c)));
            push(new ServerCosmeticsPopulatePacket(seed.cosmeticTypes(), seed.cosmetics()));
            push(new ServerCosmeticsUserPacket(owned, equipped));
            return null;
        });
    }

    public void receive(UUID from, Packet packet, Consumer<Packet> answer) {
        thread.execute(() -> {
            Packet reply = null;
            try {
                reply = handle(from, packet);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            answer.accept(reply);
        });
    }

    // The profile and skin service: the user's skin model, from the seed or the last upload.
    public String skinModel(UUID user) {
        return call(() -> skins.getOrDefault(user, new String[]{"default"})[0]);
    }

    // For tests: another user's action.
    public Packet actAs(UUID user, Packet packet) {
        return call(() -> handle(user, Connection.copy(packet)));
    }

    public void setOnline(UUID user, boolean isOnline) {
        call(() -> {
            if ((isOnline ? online.add(user) : online.remove(user)) && visibleTo(player).contains(user)) push(status(user));
            return null;
        });
    }

    // The billing stand-in answers unpaid: nothing here marks a cosmetic owned (only test code does).
    public String[] outfitSkins(UUID user) {
        return call(() -> outfitSkins.get(user).clone());
    }

    private Packet handle(UUID from, Packet packet) {
        if (packet instanceof ClientPingProxyPacket p) {
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(p.hostname(), p.port()), 2000);
                return new ServerPingProxyResponsePacket(System.currentTimeMillis() - start);
            } catch (IOException | IllegalArgumentException e) {
                return null;
            }
        }
        if (packet instanceof ClientProfileLookupPacket p) {
            UUID uuid = p.uuid() != null ? p.uuid() : byName(p.name());
            if (!names.containsKey(uuid)) return fail("Unknown profile");
            String[] skin = skins.getOrDefault(uuid, new String[2]);
            return new ServerProfilePacket(uuid, names.get(uuid), skin[0], skin[1]);
        }
        if (packet instanceof ClientSkinUploadPacket p) {
            if (!TOKEN.equals(p.token())) return fail("Invalid access token");
            try {
                ImageReader png = ImageIO.getImageReadersByFormatName("png").next();
                png.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(p.texture()))));
                if (png.getWidth(0) != 64 || png.getHeight(0) != 64 && png.getHeight(0) != 32) return fail("A skin is 64x64 or 64x32");
                png.read(0);
            } catch (IOException | IllegalArgumentException e) {
                return fail("Not a PNG image");
            }
            skins.put(player, new String[]{p.model(), p.texture()});
            String[] outfits = outfitSkins.get(player);
            if (p.applyToAll()) Arrays.fill(outfits, p.texture());
            else outfits[0] = p.texture();
            return OK;
        }
        if (packet instanceof ClientRelationshipCreatePacket p) return createRelationship(from, p.targetUUID(), p.type());
        if (packet instanceof ClientRelationshipDeletePacket p) {
            Relationship current = relationships.get(key(from, p.targetUUID()));
            if (current == null || current.type() != p.type()) return fail("No such relationship");
            return setRelationship(from, new Relationship(from, p.targetUUID(), NEUTRAL));
        }
        if (packet instanceof ClientChatChannelCreatePacket p) {
            Set<UUID> members = new LinkedHashSet<>(p.members());
            members.add(from);
            if (!names.keySet().containsAll(members)) return fail("Unknown user");
            Channel channel = newChannel(nextId++, p.type(), p.name(), members);
            pushToChannel(channel, from, channelPacket(channel));
            return channelPacket(channel);
        }
        if (packet instanceof ClientChatChannelMemberRemovePacket p) {
            Channel channel = channels.get(p.channelId());
            if (channel == null || channel.getType() != GROUP_DIRECT_MESSAGE || !channel.getMembers().containsAll(List.of(from, p.member()))) {
                return fail("Not a member of this group");
            }
            channel.getMembers().remove(p.member());
            Packet removed = new ServerChatChannelRemovePacket(p.channelId());
            if (p.member().equals(player) && !from.equals(player)) push(removed);
            pushToChannel(channel, from, channelPacket(channel));
            return p.member().equals(from) ? removed : channelPacket(channel);
        }
        if (packet instanceof ClientChatChannelMessageCreatePacket p) {
            Channel channel = channels.get(p.channelId());
            if (channel == null || channel.getType() == ANNOUNCEMENT || !channel.getMembers().contains(from)) {
                return fail("You can't write in this channel");
            }
            Message message = new Message(nextId++, p.channelId(), from, p.contents(), System.currentTimeMillis(), from.equals(player));
            messages.get(p.channelId()).add(message);
            Packet sent = new ServerChatChannelMessagePacket(List.of(message));
            pushToChannel(channel, from, sent);
            return sent;
        }
        if (packet instanceof ClientChatChannelMessageDeletePacket p) {
            Message message = find(p.channelId(), p.messageId());
            if (message == null || !message.getSender().equals(from)) return fail("No such message of yours");
            messages.get(p.channelId()).remove(message);
            Packet deleted = new ServerChatChannelMessageDeletePacket(p.channelId(), p.messageId());
            pushToChannel(channels.get(p.channelId()), from, deleted);
            return deleted;
        }
        if (packet instanceof ClientChatChannelMessageReadStatePacket p) {
            Message message = find(p.channelId(), p.messageId());
            if (message == null || !from.equals(player)) return fail("No such message");
            message.setRead(p.read());
            return OK;
        }
        if (packet instanceof ClientChatChannelMessagesRetrievePacket p) {
            Channel channel = channels.get(p.channelId());
            return channel == null || !canSee(from, channel) ? fail("No such channel") : history(channel);
        }
        if (packet instanceof ClientChatChannelMutePacket p) {
            Channel channel = channels.get(p.channelId());
            if (channel == null || !from.equals(player) || !canSee(from, channel)) return fail("No such channel");
            if (p.muted()) muted.add(channel.getId());
            else muted.remove(channel.getId());
            return channelPacket(channel);
        }
        if (packet instanceof ClientSPSSessionPacket p) {
            sessions.put(from, p);
            return OK;
        }
        if (packet instanceof ClientSPSSessionClosePacket) return sessions.remove(from) != null ? OK : fail("No world is hosted");
        if (packet instanceof ClientSPSServerStatusPacket p) {
            if (!sessions.containsKey(from)) return fail("No world is hosted");
            sessionStatus.put(from, p.statusJson());
            return OK;
        }
        if (packet instanceof ClientSocialInvitePacket p) {
            serverInvites.put(from + "|" + p.address(), p.invites());
            return OK;
        }
        if (packet instanceof ClientCosmeticEquipPacket p && from.equals(player)) {
            if (p.cosmeticId() == null) equipped.remove(p.slot());
            else if (!owned.contains(p.cosmeticId())) return fail("You don't own this cosmetic");
            else equipped.put(p.slot(), p.cosmeticId());
            return new ServerCosmeticsUserPacket(owned, equipped);
        }
        return fail("Unknown packet");
    }

    private Packet createRelationship(UUID from, UUID target, RelationshipType type) {
        Relationship current = relationships.get(key(from, target));
        RelationshipType now = type(from, target);
        boolean ours = current != null && current.senderUUID().equals(from);
        if (!names.containsKey(target) || target.equals(from) || now == BLOCKED) return fail("Not allowed with this user");
        if (type == BLOCKED) return setRelationship(from, new Relationship(from, target, BLOCKED));
        if (type == FRIENDS ? now != PENDING || ours : type != PENDING || now == FRIENDS || now == PENDING && ours) {
            return fail("Not allowed now");
        }
        // accepting, or asking someone who asked first, makes friends
        return setRelationship(from, now == PENDING ? new Relationship(target, from, FRIENDS) : new Relationship(from, target, PENDING));
    }

    // New friends see each other's status and get a direct channel.
    private Packet setRelationship(UUID from, Relationship relationship) {
        UUID other = relationship.senderUUID().equals(from) ? relationship.targetUUID() : relationship.senderUUID();
        if (relationship.type() == NEUTRAL) relationships.remove(key(from, other));
        else relationships.put(key(from, other), relationship);
        Packet packet = new ServerRelationshipPopulatePacket(List.of(relationship));
        if (other.equals(player)) push(packet);
        if (relationship.type() == FRIENDS) {
            if (involves(relationship, player)) push(status(from.equals(player) ? other : from));
            if (channels.values().stream().noneMatch(c -> c.getType() == DIRECT_MESSAGE && c.getMembers().containsAll(List.of(from, other)))) {
                Channel channel = newChannel(nextId++, DIRECT_MESSAGE, "", new LinkedHashSet<>(List.of(from, other)));
                if (involves(relationship, player)) push(channelPacket(channel));
            }
        }
        return packet;
    }

    private <T> T call(Callable<T> task) {
        try {
            return thread.submit(task).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void push(Packet packet) {
        if (client != null) client.push(packet);
    }

    private void pushToChannel(Channel channel, UUID except, Packet packet) {
        if (!player.equals(except) && canSee(player, channel)) push(packet);
    }

    private static ResponseActionPacket fail(String reason) {
        return new ResponseActionPacket(false, reason);
    }

    private static String key(UUID a, UUID b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private RelationshipType type(UUID a, UUID b) {
        Relationship r = relationships.get(key(a, b));
        return r == null ? NEUTRAL : r.type();
    }

    private static boolean involves(Relationship r, UUID user) {
        return r.senderUUID().equals(user) || r.targetUUID().equals(user);
    }

    private UUID byName(String name) {
        return names.keySet().stream().filter(u -> names.get(u).equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private static void resolveUrls(JsonElement element, Path dir) {
        if (element.isJsonArray()) element.getAsJsonArray().forEach(e -> resolveUrls(e, dir));
        if (!element.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            if (entry.getKey().equals("url")) entry.setValue(new JsonPrimitive(dir.resolve(entry.getValue().getAsString()).toUri().toString()));
            else resolveUrls(entry.getValue(), dir);
        }
    }

    private Channel newChannel(long id, ChannelType type, String name, Set<UUID> members) {
        Channel channel = new Channel(id, type, name, members);
        channels.put(id, channel);
        messages.put(id, new ArrayList<>());
        nextId = Math.max(nextId, id + 1);
        return channel;
    }

    private Message find(long channelId, long messageId) {
        return messages.getOrDefault(channelId, List.of()).stream().filter(m -> m.getId() == messageId).findFirst().orElse(null);
    }

    private Packet history(Channel channel) {
        return new ServerChatChannelMessagePacket(List.copyOf(messages.get(channel.getId())));
    }

    private static boolean canSee(UUID user, Channel channel) {
        return channel.getType() == ANNOUNCEMENT || channel.getMembers().contains(user);
    }

    private Packet channelPacket(Channel channel) {
        return new ServerChatChannelAddPacket(channel, muted.contains(channel.getId()));
    }

    private Packet status(UUID user) {
        return new ServerProfileStatusPacket(user, online.contains(user) ? ProfileStatus.ONLINE : ProfileStatus.OFFLINE);
    }

    // friends and the members of the user's chats
    private Set<UUID> visibleTo(UUID user) {
        Set<UUID> visible = new HashSet<>();
        relationships.values().stream().filter(r -> r.type() == FRIENDS && involves(r, user)).forEach(r -> visible.addAll(List.of(r.senderUUID(), r.targetUUID())));
        channels.values().stream().filter(c -> c.getMembers().contains(user)).forEach(c -> visible.addAll(c.getMembers()));
        visible.remove(user);
        return visible;
    }
}
