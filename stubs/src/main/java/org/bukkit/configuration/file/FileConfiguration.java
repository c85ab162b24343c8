// Stand-in for the Minecraft server: a plug-in's config.yml from its data folder, read over the defaults in its jar.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new HashMap<>();

    public FileConfiguration(URL defaults, File file) {
        try {
            read(defaults.openStream());
            if (file.exists()) {
                read(new FileInputStream(file));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void read(InputStream in) throws IOException {
        try (InputStream yaml = in) {
            Map<String, Object> read = new Yaml().load(yaml);
            if (read != null) {
                values.putAll(read);
            }
        }
    }

    public Options options() {
        return new Options();
    }

    public String getString(String path) {
        // Only top-level keys are found, while Bukkit's getString also follows dotted paths into
        // nested sections.
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

    public static class Options {
        public boolean copyDefaults() {
            return false;
        }
    }
}
