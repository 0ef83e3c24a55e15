// Stand-in helper for the game's built-in packs: lists and opens files under a folder across the classpath (folders and jars).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ClasspathPack {
    private ClasspathPack() {}

    /** Every file under {@code folder} (e.g. "assets"), as paths relative to the classpath root, each once. */
    public static List<String> list(String folder) {
        Set<String> found = new LinkedHashSet<>();
        try {
            Enumeration<URL> roots = loader().getResources(folder);
            while (roots.hasMoreElements()) {
                String url = roots.nextElement().toString();
                for (String file : listRoot(new URL(url.substring(0, url.length() - folder.length()))))
                    if (file.startsWith(folder + "/")) found.add(file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new ArrayList<>(found);
    }

    /** Every file under a classpath root (a folder's file: URL ending in '/', or a jar's jar:...!/ URL), relative to it. */
    public static List<String> listRoot(URL root) throws IOException {
        List<String> files = new ArrayList<>();
        if ("file".equals(root.getProtocol())) {
            Path base;
            try {
                base = Paths.get(root.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> walk = Files.walk(base)) {
                walk.filter(Files::isRegularFile).forEach(p -> files.add(base.relativize(p).toString().replace('\\', '/')));
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) root.openConnection();
            conn.setUseCaches(false);
            try (JarFile jar = conn.getJarFile()) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    JarEntry entry = e.nextElement();
                    if (!entry.isDirectory()) files.add(entry.getName());
                }
            }
        }
        return files;
    }

    public static InputStream open(String path) throws IOException {
        InputStream in = loader().getResourceAsStream(path);
        if (in == null) throw new java.io.FileNotFoundException(path);
        return in;
    }

    private static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ClasspathPack.class.getClassLoader();
    }
}
