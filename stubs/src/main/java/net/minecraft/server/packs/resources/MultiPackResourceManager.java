// Stand-in for Minecraft's MultiPackResourceManager: the classpath's packs (mods' jars) and pack folders, later ones winning.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.ClasspathPack;

public class MultiPackResourceManager implements ResourceManager {
    private final Map<ResourceLocation, Resource> resources = new LinkedHashMap<>();

    /** type is "data" for a server, "assets" for a client; each folder holds type/namespace/path files */
    public MultiPackResourceManager(String type, List<Path> packFolders) {
        // Unlike the game's manager, which is built from a PackType and a list of PackResources,
        // this one is built from a folder name and plain folders, and indexes every file once,
        // here in the constructor.
        for (String file : ClasspathPack.list(type)) {
            ResourceLocation id = idOf(file.substring(type.length() + 1));
            if (id != null) resources.put(id, new Resource("mod_resources", () -> ClasspathPack.open(file)));
        }
        for (Path pack : packFolders) {
            Path root = pack.resolve(type);
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(Files::isRegularFile).forEach(p -> {
                    ResourceLocation id = idOf(root.relativize(p).toString().replace('\\', '/'));
                    if (id != null) resources.put(id, new Resource(pack.getFileName().toString(), () -> Files.newInputStream(p)));
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static ResourceLocation idOf(String nsAndPath) {
        int slash = nsAndPath.indexOf('/');
        if (slash <= 0) return null;
        String ns = nsAndPath.substring(0, slash), path = nsAndPath.substring(slash + 1);
        return ResourceLocation.m_135841_(ns) && ResourceLocation.m_135843_(path) ? new ResourceLocation(ns, path) : null;
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation id) { return Optional.ofNullable(resources.get(id)); }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        resources.forEach((id, r) -> {
            if (id.m_135815_().startsWith(folder + "/") && filter.test(id)) found.put(id, r);
        });
        return found;
    }

    @Override
    public Set<String> m_7187_() { return resources.keySet().stream().map(ResourceLocation::m_135827_).collect(Collectors.toSet()); }
}
