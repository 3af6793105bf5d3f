package com.oblera.toomanytask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class TodoManager extends SavedData
{
    /**
     * getTodos hands out a copy, so callers cannot change this list without going through a
     * mutator that marks it dirty.
     */
    private final List<TodoItem> todos;
    private static final String DATA_NAME = "toomanytasks_todos";

    public TodoManager()
    {
        this.todos = new ArrayList<>();

        // Add some default todos
        addTodo("Welcome to TooManyTasks!");
        addTodo("Press R to open the todo list");
        addTodo("Click to mark items as complete");
    }

    public List<TodoItem> getTodos()
    {
        return new ArrayList<>(this.todos);
    }

    public void addTodo(String text)
    {
        todos.add(new TodoItem(text));
        setDirty();
    }

    public void removeTodo(UUID id)
    {
        todos.removeIf(todo -> todo.getId().equals(id));
        // Marks dirty even when no id matched.
        setDirty();
    }

    public void toggleTodo(UUID id)
    {
        for (TodoItem todo : todos)
        {
            if (todo.getId().equals(id))
            {
                todo.setCompleted(!todo.isCompleted());
                setDirty();
                break;
            }
        }
    }

    public void updateTodo(UUID id, String newText)
    {
        for (TodoItem todo : todos)
        {
            if (todo.getId().equals(id))
            {
                todo.setText(newText);
                setDirty();
                break;
            }
        }
    }

    public void clearCompleted()
    {
        todos.removeIf(TodoItem::isCompleted);
        setDirty();
    }

    public int getCompletedCount()
    {
        return (int) todos.stream().filter(TodoItem::isCompleted).count();
    }

    public int getTotalCount()
    {
        return todos.size();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries)
    {
        ListTag todoList = new ListTag();
        for (TodoItem todo : todos)
        {
            todoList.add(todo.toNBT());
        }
        tag.put("todos", todoList);
        return tag;
    }

    public static TodoManager load(CompoundTag tag, HolderLookup.Provider registries)
    {
        TodoManager manager = new TodoManager();
        // The constructor seeded default items; clearing them makes the stored list replace them
        // exactly, even when the stored list is empty.
        manager.todos.clear(); // Clear default todos

        ListTag todoList = tag.getList("todos", Tag.TAG_COMPOUND);
        for (int i = 0; i < todoList.size(); i++)
        {
            CompoundTag todoTag = todoList.getCompound(i);
            manager.todos.add(TodoItem.fromNBT(todoTag));
        }

        return manager;
    }

    public static TodoManager get(ServerLevel level)
    {
        DimensionDataStorage storage = level.getDataStorage();
        return storage.computeIfAbsent(
            new SavedData.Factory<>(
                TodoManager::new,
                TodoManager::load,
                null
            ),
            DATA_NAME
        );
    }
}
