// Stand-in for Forge 1.20.1 (net.minecraftforge.eventbus.api.SubscribeEvent): marks event listener methods.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {}
