/*
 * Adds an "Invite Friends" button to the in-game pause menu and keeps an Elementa Window over that
 * menu for the invite and hosting popups. editGuiIngameMenu runs when the screen is initialised:
 * it creates a fresh window, adds the button and decides whether it is enabled, storing a reason
 * that drawScreen paints under a disabled button. keyTyped, mouseScrolled and
 * actionPerformedInPopup forward input to the window, and guiClose drops it on any screen open.
 * actionPerformed handles a click on the enabled button by opening a world settings pane, an
 * invite pane, or a confirmation modal that starts a local session and reports progress
 * asynchronously. The handlers share window, openToFriends and reason.
 */
package gg.brivodor.gui;

import gg.brivodor.Essential;
import gg.brivodor.config.EssentialConfig;
import gg.brivodor.connectionmanager.common.packet.pingproxy.ClientPingProxyPacket;
import gg.brivodor.connectionmanager.common.packet.pingproxy.ServerPingProxyResponsePacket;
import gg.brivodor.data.OnboardingData;
import gg.brivodor.elementa.components.UIBlock;
import gg.brivodor.elementa.components.Window;
import gg.brivodor.elementa.dsl.ComponentsKt;
import gg.brivodor.event.gui.GuiClickEvent;
import gg.brivodor.event.gui.GuiDrawScreenEvent;
import gg.brivodor.event.gui.GuiKeyTypedEvent;
import gg.brivodor.event.gui.GuiMouseScrolledEvent;
import gg.brivodor.event.gui.GuiOpenEvent;
import gg.brivodor.event.gui.InitGuiEvent;
import gg.brivodor.gui.common.modal.ConfirmationModal;
import gg.brivodor.gui.sps.InviteFriendsPane;
import gg.brivodor.gui.sps.WorldSettingsPane;
import gg.brivodor.handlers.UPnPWrapper;
import gg.brivodor.lib.kbrewster.eventbus.Subscribe;
import gg.brivodor.network.connectionmanager.ConnectionManager;
import gg.brivodor.network.connectionmanager.social.SocialManager;
import gg.brivodor.network.connectionmanager.sps.SPSManager;
import gg.brivodor.network.connectionmanager.sps.SPSState;
import gg.brivodor.universal.UMinecraft;
import gg.brivodor.universal.USound;
import gg.brivodor.upnp.UPnPPrivacy;
import gg.brivodor.upnp.model.UPnPSession;
import gg.brivodor.util.ExtensionsKt;
import gg.brivodor.util.MinecraftUtils;
import gg.brivodor.util.Multithreading;
import gg.brivodor.vigilance.gui.VigilancePalette;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.ranges.RangesKt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.resources.I18n;
import net.minecraft.world.GameType;

public class GuiIngameMenuEditor {

    /**
     * Null until a pause menu is initialised with the feature on, and reset to null by guiClose;
     * every input handler checks it before forwarding.
     */
    private Window window = null;
    private GuiButton openToFriends;
    /**
     * Only overwritten when the button ends up disabled, and only drawn while it is disabled.
     */
    private String reason = "you should not see this ever :(";

    public GuiIngameMenuEditor() {
        // The compatibility check runs asynchronously; editGuiIngameMenu later reads its result
        // through getCompatibility.
        Multithreading.runAsync(UPnPWrapper::checkCompatibility);
    }

    @Subscribe
    public void editGuiIngameMenu(InitGuiEvent event) {
        if (!EssentialConfig.INSTANCE.getOpenToFriends()) return;
        if (!(event.getScreen() instanceof GuiIngameMenu) ||
            !OnboardingData.hasAcceptedTos() ||
            !EssentialConfig.INSTANCE.getEssentialFull()) return;

        // A new window on every init, so panes from an earlier opening of the menu are not carried
        // over.
        window = new Window();

        ConnectionManager cxnManager = Essential.getInstance().getConnectionManager();

        boolean buttonEnabled;
        // When this check is true, the button needs UPnP compatibility and no local session in the
        // OPENING state; otherwise it depends on the current server data.
        if (Minecraft.func_71410_x().func_71387_A()) {
            boolean upnpSupported = UPnPWrapper.getCompatibility() == UPnPWrapper.UPnPCompatibility.COMPATIBLE;
            boolean opening = cxnManager.getSpsManager().getLocalState() == SPSState.OPENING;
            buttonEnabled = upnpSupported && !opening;
            if (!buttonEnabled) {
                // Example: compatible but OPENING gives "Currently opening your world", while an
                // incompatible router gives the UPnP message whatever the state.
                reason = upnpSupported ? "Currently opening your world" : "UPnP isn't supported on your router";
            }
        } else {
            ServerData serverData = Minecraft.func_71410_x().func_147104_D();
            // With no server data the method returns before any button is added, after window has
            // already been replaced.
            if (serverData == null) {
                return;
            }
            boolean isSPSServer = cxnManager.getSpsManager().isSpsAddress(serverData.field_78845_b);
            buttonEnabled = !isSPSServer;
            if (!buttonEnabled) {
                reason = "Inviting Friends is not supported in this world";
            }
        }
        GuiScreen gui = event.getScreen();

        Set<Integer> buttons = new HashSet<>();

        for (GuiButton button : event.getButtonList())
        {
            // The button whose label equals the translated menu.shareToLan text is narrowed to 98
            // px, the same width as the new button.
            if (button.field_146126_j.equals(I18n.func_135052_a("menu.shareToLan"))) {
                button.field_146120_f = 98;
            }
            // IDs of all existing buttons are collected so the new button's id cannot clash with
            // any of them.
            buttons.add(button.field_146127_k);
        }

        // pick an id no other button on the screen uses
        int buttonId;
        do {
            buttonId = ThreadLocalRandom.current().nextInt();
        } while (buttons.contains(buttonId));

        // x is half the screen width plus 2 and y a quarter of the height plus 56; a 400x240
        // screen puts the 98x20 button at (202, 116).
        openToFriends = new GuiButton(buttonId, (gui.field_146294_l >> 1) + 2, (gui.field_146295_m >> 2) + 56, 98, 20, "Invite Friends");
        event.getButtonList().add(openToFriends);
        // drawScreen and actionPerformed both read this flag, to show the reason or to ignore
        // clicks.
        openToFriends.field_146124_l = buttonEnabled;
    }

    @Subscribe
    public void drawScreen(GuiDrawScreenEvent.Priority event) {
        if (!(event.getScreen() instanceof GuiIngameMenu)) return;
        if (openToFriends != null && !openToFriends.field_146124_l && openToFriends.func_146115_a()) {
            FontRenderer fontRenderer = UMinecraft.getFontRenderer();
            int textWidth = fontRenderer.func_78256_a(reason);
            // mid is the button's horizontal centre and the text is centred on it: x 202 and width
            // 98 give mid 251, so 80 px of text starts at 211.
            int mid = openToFriends.field_146128_h + (openToFriends.field_146120_f >> 1);
            int textLeft = mid - (textWidth >> 1);
            int buttonBottom = openToFriends.field_146129_i + openToFriends.field_146121_g;
            // The box extends 10 px past the text on each side, so for that example it runs from x
            // 201 to 301, 20 px tall, starting 3 px under the button.
            UIBlock.Companion.drawBlock(VigilancePalette.INSTANCE.getDarkHighlight(),
                textLeft - 10, buttonBottom + 3, mid + (textWidth >> 1) + 10, buttonBottom + 23);
            // The text is centered vertically on buttonBottom + 13, the middle of the box that runs
            // from 3 to 23 px below the button.
            fontRenderer.func_175065_a(reason, textLeft, buttonBottom + 13 - (fontRenderer.field_78288_b >> 1), VigilancePalette.INSTANCE.getBrightText().getRGB(), false);
        }

        // The reason box is drawn in every phase, but the window only when isPost is true.
        if (!event.isPost()) return;
        if (window != null) window.draw();
    }

    @Subscribe
    public void keyTyped(GuiKeyTypedEvent event) {
        if (!(event.getScreen() instanceof GuiIngameMenu)) return;
        if (window != null) {
            window.keyType(event.getTypedChar(), event.getKeyCode());
        }
    }

    @Subscribe
    public void mouseScrolled(GuiMouseScrolledEvent event) {
        if (!(event.getScreen() instanceof GuiIngameMenu)) return;
        if (window != null) {
            // The scroll amount is clamped to [-1, 1], so a raw delta of 120 reaches the window as
            // 1.0.
            window.mouseScroll(RangesKt.coerceIn(event.getAmount(), -1.0, 1.0));
        }
    }

    @Subscribe
    public void guiClose(GuiOpenEvent event) {
        window = null;
    }

    @Subscribe
    public void actionPerformedInPopup(GuiClickEvent.Priority event) {
        if (!(event.getGui() instanceof GuiIngameMenu)) return;
        if (window == null) return;
        // Clicks go to the window only while it holds children, i.e. a pane or modal is open, and
        // the event is then marked cancelled.
        if (window.getChildren().isEmpty()) return;
        window.mouseClick(event.getMouseX(), event.getMouseY(), event.getButton());
        event.setCancelled(true);
    }

    @Subscribe
    public void actionPerformed(GuiClickEvent event) {
        if (!(event.getGui() instanceof GuiIngameMenu)) return;
        // Only a click on the enabled button with the func_146115_a check passing goes on, and the
        // window must exist to hold the pane.
        if (openToFriends == null || !openToFriends.func_146115_a() || !openToFriends.field_146124_l) return;
        if (window == null) return;

        USound.INSTANCE.playButtonPress();

        ConnectionManager cxnManager = Essential.getInstance().getConnectionManager();
        SocialManager socialManager = cxnManager.getSocialManager();
        SPSManager spsManager = cxnManager.getSpsManager();
        UPnPSession session = spsManager.getLocalSession();

        // Three cases: an existing local session opens world settings; otherwise server data opens
        // the invite pane with the invites already sent to that address; with neither, a
        // confirmation modal offers to start hosting.
        if (session != null) {
            ComponentsKt.childOf(
                new WorldSettingsPane(
                    spsManager.getInvitedUsers(),
                    UPnPPrivacy.INVITE_ONLY,
                    false
                ),
                window
            );
        } else {
            ServerData serverData = Minecraft.func_71410_x().func_147104_D();
            if (serverData != null) {
                // An empty Optional becomes an empty set, so the pane receives a non-null set.
                Set<UUID> invites = socialManager.getInvitesOnServer(serverData.field_78845_b).orElseGet(Collections::emptySet);
                ComponentsKt.childOf(new InviteFriendsPane(invites, null, false), window);
            } else {
                ConfirmationModal modal = new ConfirmationModal("This world will be hosted through your internet. Your host's IP will be visible through network logs! Do you want to proceed?",
                    null, 150, "Next", "Cancel", 250, null, 25, -1, () -> Unit.INSTANCE, (string) -> {
                    // The modal swap is queued as a Window render operation instead of being run
                    // directly inside the callback.
                    Window.Companion.enqueueRenderOperation(() -> {
                        // Each branch of the result handler below completes this future, which is
                        // what stops animate from rescheduling itself.
                        CompletableFuture<Void> compatibilityFuture = new CompletableFuture<>();

                        ConfirmationModal newModal = new ConfirmationModal(UPnPWrapper.ICE ? "Starting integrated server" : "Checking UPnP Compatibility", null, 150, "", "Cancel");
                        ComponentsKt.childOf(newModal, window);
                        // The progress modal shows only its deny button, labelled "Cancel".
                        newModal.hideConfirmButton();

                        animate(newModal, compatibilityFuture);

                        // logExceptions wraps the future from startLocalSession; the handler below
                        // runs with its boolean result.
                        ExtensionsKt.logExceptions(spsManager.startLocalSession(
                            GameType.SURVIVAL,
                            UMinecraft.getMinecraft().field_71441_e.func_175659_aa(),
                            false,
                            UPnPPrivacy.INVITE_ONLY
                        ).thenAccept(success -> {
                            if (success) {
                                // complete is itself queued on the render queue; it removes the
                                // progress modal as both child and floating component, then opens
                                // world settings with true as the last argument, unlike the
                                // existing-session path.
                                Runnable complete = () -> Window.Companion.enqueueRenderOperation(() -> {
                                    window.removeChild(newModal);
                                    window.removeFloatingComponent(newModal);
                                    ComponentsKt.childOf(new WorldSettingsPane(
                                        spsManager.getInvitedUsers(),
                                        UPnPPrivacy.INVITE_ONLY,
                                        true
                                    ), window);
                                });

                                // With ICE no ping is made; otherwise a ping-proxy packet for the
                                // UPnP ip and port decides success, and FAKE_UPNP passes whatever
                                // reply arrives.
                                if (UPnPWrapper.ICE) {
                                    complete.run();
                                    compatibilityFuture.complete(null);
                                } else {
                                    cxnManager.send(new ClientPingProxyPacket(UPnPWrapper.ip, UPnPWrapper.port, MinecraftUtils.getCurrentProtocolVersion()), (packet) -> {
                                        if (packet.orElse(null) instanceof ServerPingProxyResponsePacket || UPnPWrapper.FAKE_UPNP) {
                                            complete.run();
                                        } else {
                                            // On failure the modal stays open, showing the
                                            // message, and its deny button becomes "Back".
                                            newModal.getConfirmationTextState().set("Unable to verify UPnP status.");
                                            newModal.getButtonContainer().getDenyButton().setButtonText("Back");
                                        }
                                        compatibilityFuture.complete(null);
                                    });
                                }
                            } else {
                                // A false result shows the manager's error text in the same modal.
                                newModal.getConfirmationTextState().set(spsManager.getError());
                                newModal.getButtonContainer().getDenyButton().setButtonText("Back");
                                compatibilityFuture.complete(null);
                            }
                        }));
                    });
                    return Unit.INSTANCE;
                });
                ComponentsKt.childOf(modal, window);
                modal.fadeIn(null);
            }
        }
        event.setCancelled(true);
    }

    private static void animate(ConfirmationModal modal, CompletableFuture<Void> completableFuture) {
        // The next call is scheduled before this one edits the text, so once the future is done no
        // further call follows, but this call still updates the text once more.
        if (!completableFuture.isDone()) {
            Multithreading.schedule(() -> animate(modal, completableFuture), 500, TimeUnit.MILLISECONDS);
        }
        String s = modal.getConfirmationTextState().get();
        int len = s.length();
        int idx = s.indexOf(".");
        // idx is the first dot; text with no dot gains one, and text with three or more characters
        // after that dot is cut back to before it, so "Checking" cycles "Checking." "Checking.."
        // "Checking..." then "Checking" every 500 ms.
        if (len > idx + 2 && idx != -1) {
            modal.getConfirmationTextState().set(s.substring(0, idx));
        } else {
            modal.getConfirmationTextState().set(s + ".");
        }
    }
}
