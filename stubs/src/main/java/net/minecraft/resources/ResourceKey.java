// Stand-in for Minecraft 1.20.1 (net.minecraft.resources.ResourceKey): a typed key (registry id + entry id), e.g. a dimension.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> ResourceKey<T> create(ResourceLocation registryName, ResourceLocation location) {
        // A fresh key per call, compared by value; Minecraft interns keys so equal keys are one
        // instance.
        return new ResourceKey<>(registryName, location);
    }

    public ResourceLocation location() { return location; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registryName.equals(registryName) && k.location.equals(location);
    }
    @Override public int hashCode() { return registryName.hashCode() * 31 + location.hashCode(); }
}
