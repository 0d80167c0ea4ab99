// Stand-in for Forge 1.20.1 (net.minecraftforge.common.capabilities.ICapabilityProvider): something that may offer capabilities.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public interface ICapabilityProvider {
    <T> LazyOptional<T> getCapability(Capability<T> cap);
}
