// Stand-in for Forge 1.12.2's Configuration: a plain .cfg file of categories holding typed, commented
// properties. The getters add a missing property with its default (which marks the config changed),
// clamp numbers into their range, and save() writes the file back in the same format load() reads.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Configuration {
    private final File file;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    public Configuration(File file) {
        this.file = file;
        load();
    }

    /** Drops what is held and reads the file again, if it exists. */
    public void load() {
        categories.clear();
        // Forge creates the folder and an empty file here, but this stub leaves a missing file
        // missing until save().
        if (!file.exists()) {
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ConfigCategory category = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int eq = line.indexOf('=');
            // Forge nests categories inside one another, but here an inner "name {" line just
            // switches to a top-level category of that name, and its "}" ends all categories.
            if (line.endsWith("{")) {
                category = getCategory(unquote(line.substring(0, line.length() - 1).trim()));
            } else if (line.equals("}")) {
                category = null;
            } else if (category != null && line.length() > 2 && line.charAt(1) == ':' && eq > 2) {
                String name = unquote(line.substring(2, eq).trim());
                category.properties.put(name, new Property(name, line.charAt(0), line.substring(eq + 1), false));
            }
        }
    }

    /** Writes every category and property to the file, creating its folder, and clears the changed marks. */
    public void save() {
        StringBuilder out = new StringBuilder("# Configuration file\n");
        for (ConfigCategory category : categories.values()) {
            out.append('\n').append(quote(category.name)).append(" {\n");
            boolean first = true;
            for (Property prop : category.properties.values()) {
                if (!first) {
                    out.append('\n');
                }
                first = false;
                if (prop.comment != null) {
                    for (String commentLine : prop.comment.split("\n")) {
                        out.append("    # ").append(commentLine).append('\n');
                    }
                }
                out.append("    ").append(prop.type).append(':').append(quote(prop.name))
                        .append('=').append(prop.value).append('\n');
            }
            out.append("}\n");
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ConfigCategory category : categories.values()) {
            for (Property prop : category.properties.values()) {
                prop.changed = false;
            }
        }
    }

    /** True when a property was added or set to a new value since the last load or save. */
    public boolean hasChanged() {
        for (ConfigCategory category : categories.values()) {
            for (Property prop : category.properties.values()) {
                if (prop.changed) {
                    return true;
                }
            }
        }
        return false;
    }

    public ConfigCategory getCategory(String category) {
        ConfigCategory found = categories.get(category);
        if (found == null) {
            found = new ConfigCategory(category);
            categories.put(category, found);
        }
        return found;
    }

    public Property get(String category, String key, boolean defaultValue) {
        return property(category, key, String.valueOf(defaultValue), 'B');
    }

    public Property get(String category, String key, String defaultValue) {
        return property(category, key, defaultValue, 'S');
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        Property prop = property(category, name, String.valueOf(defaultValue), 'B');
        prop.comment = comment + " [default: " + defaultValue + "]";
        if (prop.value.trim().equalsIgnoreCase("true")) {
            return true;
        }
        if (prop.value.trim().equalsIgnoreCase("false")) {
            return false;
        }
        return defaultValue;
    }

    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        Property prop = property(category, name, String.valueOf(defaultValue), 'I');
        prop.comment = comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]";
        int value;
        try {
            value = Integer.parseInt(prop.value.trim());
        } catch (NumberFormatException e) {
            value = defaultValue;
        }
        return Math.max(minValue, Math.min(maxValue, value));
    }

    public float getFloat(String name, String category, float defaultValue, float minValue, float maxValue, String comment) {
        Property prop = property(category, name, String.valueOf(defaultValue), 'S');
        prop.comment = comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]";
        float value;
        try {
            value = Float.parseFloat(prop.value.trim());
        } catch (NumberFormatException e) {
            value = defaultValue;
        }
        return Math.max(minValue, Math.min(maxValue, value));
    }

    public String getString(String name, String category, String defaultValue, String comment) {
        Property prop = property(category, name, defaultValue, 'S');
        prop.comment = comment + " [default: " + defaultValue + "]";
        return prop.value;
    }

    /** Finds the property, or adds it with the default as a change; either way it takes the given type. */
    private Property property(String category, String key, String defaultValue, char type) {
        ConfigCategory cat = getCategory(category);
        Property prop = cat.properties.get(key);
        if (prop == null) {
            prop = new Property(key, type, defaultValue, true);
            cat.properties.put(key, prop);
        }
        prop.type = type;
        return prop;
    }

    private static String quote(String name) {
        // Only a space triggers quotes here, while Forge quotes any name with characters other
        // than letters, digits and "._-".
        return name.indexOf(' ') >= 0 ? "\"" + name + "\"" : name;
    }

    private static String unquote(String name) {
        return name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")
                ? name.substring(1, name.length() - 1) : name;
    }
}
