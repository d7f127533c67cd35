/*
 * Keeps the mod's instance and managers. The constructor records the instance for getInstance, and
 * init creates the ConnectionManager and passes it to the SkinManager. Init then registers a
 * GuiIngameMenuEditor on the shared event bus and opens the onboarding slideshow when
 * OnboardingData finds no accepted TOS. The manager getters return null until init has run.
 */
package gg.brivodor;

import gg.brivodor.data.OnboardingData;
import gg.brivodor.gui.GuiIngameMenuEditor;
import gg.brivodor.gui.onboarding.slideshow.OnboardingSlideshow;
import gg.brivodor.handlers.SkinManager;
import gg.brivodor.lib.kbrewster.eventbus.EventBus;
import gg.brivodor.network.connectionmanager.ConnectionManager;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The mod class the game starts: it creates the managers, registers the handlers on the mod's event
 * bus and shows the onboarding while the TOS is not accepted.
 */
public class Essential {
    public static final Logger logger = LogManager.getLogger(Essential.class);
    public static final Logger debug = LogManager.getLogger(Essential.class.getName() + ".debug");
    public static final EventBus EVENT_BUS = new EventBus();

    private static Essential instance;

    private ConnectionManager connectionManager;
    private SkinManager skinManager;

    public Essential() {
        // Each new Essential replaces the one getInstance returns; before any is built,
        // getInstance returns null.
        instance = this;
    }

    public static Essential getInstance() {
        return instance;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public void init() {
        connectionManager = new ConnectionManager();
        // Must come after the line above, because the SkinManager is handed the ConnectionManager,
        // which would still be null otherwise.
        skinManager = new SkinManager(connectionManager);
        EVENT_BUS.register(new GuiIngameMenuEditor());
        // The file is read on every init call, so once the TOS is accepted, later starts skip the
        // slideshow.
        if (!OnboardingData.hasAcceptedTos()) {
            Minecraft.func_71410_x().func_147108_a(new OnboardingSlideshow());
        }
    }
}
