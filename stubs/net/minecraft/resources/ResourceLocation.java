// Stand-in for Minecraft's resource id, "namespace:path" (namespace "minecraft" when left out).
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /**
     * Nothing is validated here; Minecraft's throws on characters an id may not hold
     */
    public ResourceLocation(String id) {
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }
}
