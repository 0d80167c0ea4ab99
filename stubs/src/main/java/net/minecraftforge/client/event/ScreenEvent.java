// Stand-in for Forge 1.20.1 (net.minecraftforge.client.event.ScreenEvent): screen events; Init.Post lets mods add widgets to a screen that was just built.
package net.minecraftforge.client.event;

import java.util.function.Consumer;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class Init extends ScreenEvent {
        private final Consumer<AbstractWidget> adder;

        protected Init(Screen screen, Consumer<AbstractWidget> adder) {
            super(screen);
            this.adder = adder;
        }

        /**
         * Only adding is modelled; Forge's Init event also lets listeners be removed and listed.
         */
        public void addListener(AbstractWidget widget) { adder.accept(widget); }

        public static class Post extends Init {
            public Post(Screen screen, Consumer<AbstractWidget> adder) { super(screen, adder); }
        }
    }
}
