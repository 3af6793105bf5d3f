// Stand-in for Minecraft's CompoundTag: named values kept in memory; a missing one reads as its default.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    public UUID getUUID(String key) {
        return (UUID) values.get(key);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public void put(String key, Tag value) {
        values.put(key, value);
    }

    /** The type is the id of the element tags; compound tags are the only kind kept in lists here. */
    public ListTag getList(String key, int type) {
        return type == Tag.TAG_COMPOUND && values.get(key) instanceof ListTag list ? list : new ListTag();
    }
}
