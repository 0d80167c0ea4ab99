package com.obdenix.effortless_world;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartJobTest {
    @Test
    void loadsAndWritesConfigs() {
        Game g = Game.play("setblock 0 64 0 minecraft:stone", "tp 0.5 65 -3.5", "look 0 64 0", "key M", "rightclick", "hud");
        assertTrue(g.has("[log] Registered 20 network packets."), g.out);
        assertTrue(g.has("[actionbar] Anchor added at 0, 64, 0"), g.out);
        assertTrue(g.has("Anchor 1: 0, 64, 0"), g.out);
        assertTrue(g.file("ui_state.json").contains("\"modEnabled\": true"), g.out);
    }
}
