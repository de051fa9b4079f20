// Stand-in for Forge 1.12.2's ConfigElement: shows a config category, and each of its properties, to
// GuiConfig. A property's value is a Boolean for type B and its text otherwise; set() writes back into
// the Property, marking the Configuration changed.
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.client.config.IConfigElement;

public class ConfigElement implements IConfigElement {
    private final ConfigCategory category;
    private final Property property;

    public ConfigElement(ConfigCategory category) {
        this.category = category;
        this.property = null;
    }

    /**
     * Private here, though public in Forge, so a property can be reached only as a child of a
     * category.
     */
    private ConfigElement(Property property) {
        this.category = null;
        this.property = property;
    }

    @Override
    public String getName() {
        return property != null ? property.name : category.name;
    }

    @Override
    public boolean isProperty() {
        return property != null;
    }

    @Override
    public List<IConfigElement> getChildElements() {
        List<IConfigElement> children = new ArrayList<>();
        if (category != null) {
            // Only properties become children, while Forge also lists child categories.
            for (Property prop : category.properties.values()) {
                children.add(new ConfigElement(prop));
            }
        }
        return children;
    }

    @Override
    public Object get() {
        return property.type == 'B' ? (Object) Boolean.valueOf(property.value.trim()) : property.value;
    }

    @Override
    public void set(Object value) {
        property.set(String.valueOf(value));
    }
}
