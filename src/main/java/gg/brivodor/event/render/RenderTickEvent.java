/*
 * Immutable carrier for one render tick: a pre flag and two separate partial-tick values, one for
 * menus and one in game, all fixed at construction.
 */
package gg.brivodor.event.render;

/**
 * Abstract representation of the {@link TickEvent.RenderTickEvent} forge event
 */
public final class RenderTickEvent {
    /**
     * A plain boolean, so every event is either pre or not; there is no separate post field.
     */
    private final boolean pre;
    private final float partialTicksMenu;
    private final float partialTicksInGame;

    public RenderTickEvent(boolean pre, float partialTicksMenu, float partialTicksInGame) {
        this.pre = pre;
        this.partialTicksMenu = partialTicksMenu;
        this.partialTicksInGame = partialTicksInGame;
    }

    public boolean isPre() {
        return pre;
    }

    public float getPartialTicksMenu() {
        return partialTicksMenu;
    }

    public float getPartialTicksInGame() {
        return partialTicksInGame;
    }
}
