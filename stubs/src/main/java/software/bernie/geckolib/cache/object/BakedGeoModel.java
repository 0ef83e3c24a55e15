// Stand-in for GeckoLib's BakedGeoModel: no model file is read, so it is a blank placeholder that keeps the resource asked for.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

public class BakedGeoModel {
    private final ResourceLocation resource;

    public BakedGeoModel(ResourceLocation resource) { this.resource = resource; }

    /** The .geo.json resource this model stands for. */
    public ResourceLocation resource() { return resource; }

    private java.util.Map<String, GeoBone> bones;

    /** The bones named in the .geo.json on the classpath (none when it is missing), all at the top level. */
    public java.util.List<GeoBone> topLevelBones() { return java.util.List.copyOf(bones().values()); }

    public java.util.Optional<GeoBone> getBone(String name) { return java.util.Optional.ofNullable(bones().get(name)); }

    /**
     * Reads the file from the classpath on first use and keeps no cubes or parent links, where
     * GeckoLib bakes bones at reload with children nested.
     */
    private synchronized java.util.Map<String, GeoBone> bones() {
        if (bones != null) return bones;
        bones = new java.util.LinkedHashMap<>();
        try (java.io.Reader in = new java.io.InputStreamReader(net.minecraft.server.packs.ClasspathPack.open(
                "assets/" + resource.m_135827_() + "/" + resource.m_135815_()), java.nio.charset.StandardCharsets.UTF_8)) {
            for (com.google.gson.JsonElement geometry : com.google.gson.JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("minecraft:geometry"))
                for (com.google.gson.JsonElement bone : geometry.getAsJsonObject().getAsJsonArray("bones")) {
                    String name = bone.getAsJsonObject().get("name").getAsString();
                    bones.put(name, new GeoBone(name));
                }
        } catch (java.io.IOException e) {
            // a missing model has no bones
        }
        return bones;
    }
}
