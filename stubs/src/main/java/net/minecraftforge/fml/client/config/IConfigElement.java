// Stand-in for Forge 1.12.2's IConfigElement: what GuiConfig sees of a config category or property.
package net.minecraftforge.fml.client.config;

import java.util.List;

/**
 * Forge's interface also has getType, getDefault, getComment and more.
 */
public interface IConfigElement {
    String getName();

    boolean isProperty();

    /** A category's properties; empty for a property. */
    List<IConfigElement> getChildElements();

    /** A property's value: a Boolean for a boolean property, its text otherwise. */
    Object get();

    void set(Object value);
}
