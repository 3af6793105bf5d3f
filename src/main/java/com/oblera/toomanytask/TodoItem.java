package com.oblera.toomanytask;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class TodoItem
{
    /**
     * Managers find items by this id; it is final, so edits keep the item's identity.
     */
    private final UUID id;
    private String text;
    private boolean completed;
    private long createdAt;
    /**
     * Zero means not completed; only setCompleted changes it after construction.
     */
    private long completedAt;

    public TodoItem(String text)
    {
        // A random id keeps items made at the same moment distinct.
        this.id = UUID.randomUUID();
        this.text = text;
        this.completed = false;
        this.createdAt = System.currentTimeMillis();
        this.completedAt = 0L;
    }

    /**
     * Rebuilds an item from stored values, so the id and timestamps survive a round trip through
     * fromNBT.
     */
    public TodoItem(UUID id, String text, boolean completed, long createdAt, long completedAt)
    {
        this.id = id;
        this.text = text;
        this.completed = completed;
        this.createdAt = createdAt;
        this.completedAt = completedAt;
    }

    // Getters
    public UUID getId()
    {
        return id;
    }

    public String getText()
    {
        return text;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    public long getCreatedAt()
    {
        return createdAt;
    }

    public long getCompletedAt()
    {
        return completedAt;
    }

    // Setters
    public void setText(String text)
    {
        this.text = text;
    }

    public void setCompleted(boolean completed)
    {
        this.completed = completed;
        if (completed)
        {
            // Completing again stamps a new time; unchecking resets the time to zero.
            this.completedAt = System.currentTimeMillis();
        }
        else
        {
            this.completedAt = 0L;
        }
    }

    // NBT serialization
    public CompoundTag toNBT()
    {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", id);
        tag.putString("text", text);
        tag.putBoolean("completed", completed);
        tag.putLong("createdAt", createdAt);
        tag.putLong("completedAt", completedAt);
        return tag;
    }

    // NBT deserialization
    public static TodoItem fromNBT(CompoundTag tag)
    {
        // Reads the keys that toNBT writes; renaming a key in only one of the two methods breaks
        // reading saved data.
        return new TodoItem(
            tag.getUUID("id"),
            tag.getString("text"),
            tag.getBoolean("completed"),
            tag.getLong("createdAt"),
            tag.getLong("completedAt")
        );
    }
}
