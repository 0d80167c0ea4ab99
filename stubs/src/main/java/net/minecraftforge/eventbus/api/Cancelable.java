// Stand-in for Forge 1.20.1 (net.minecraftforge.eventbus.api.Cancelable): marks events whose listeners may cancel them.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Cancelable {}
