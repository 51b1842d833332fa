package org.drarevex.gamedesigner.utils;

import java.util.Objects;

/**
 * A name paired with a value, e.g. a recent file's name and its path, or a model's class name and its settings.
 */
public class NameValue {

    private String name;
    private Object value;

    /**
     * Creates an empty name/value pair.
     */
    public NameValue() {
    }

    /**
     * Creates a name/value pair.
     *
     * @param name the name
     * @param value the value
     */
    public NameValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the value
     */
    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null. An instance of a subclass can still equal a
        // NameValue.
        if (!(obj instanceof NameValue)) {
            return false;
        }
        NameValue other = (NameValue) obj;
        // Objects.equals allows a null name or value, so two empty pairs are equal.
        return Objects.equals(name, other.name) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // This hashes the same two fields equals compares, so equal pairs hash alike, as HashMap
        // and HashSet need.
        return Objects.hash(name, value);
    }
}
