// Stand-in for Forge 1.20.1 (net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent): the common setup step, posted on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {}
