// Stand-in for Forge 1.12.2's ConfigCategory: a named group of properties in a Configuration, kept in
// the order they were read or added.
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Forge's, it has no category comment and no child categories.
 */
public class ConfigCategory {
    final String name;
    final Map<String, Property> properties = new LinkedHashMap<>();

    ConfigCategory(String name) {
        this.name = name;
    }
}
