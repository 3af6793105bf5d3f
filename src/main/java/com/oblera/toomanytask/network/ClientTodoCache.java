package com.oblera.toomanytask.network;

import com.oblera.toomanytask.TodoItem;
import com.oblera.toomanytask.TodoScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-side cache to store todos received from server packets
 */
@OnlyIn(Dist.CLIENT)
public class ClientTodoCache {
    private static List<TodoItem> todos = new ArrayList<>();
    
    public static List<TodoItem> getTodos() {
        // A new list is returned each call, so callers can sort or edit their copy without
        // touching the cache.
        return new ArrayList<>(todos);
    }
    
    public static void updateTodos(List<TodoItem> newTodos) {
        todos.clear();
        todos.addAll(newTodos);
        
        // Refresh the todo screen if it's currently open
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen instanceof TodoScreen todoScreen) {
            todoScreen.refreshTodos();
        }
    }
    
    public static void clear() {
        todos.clear();
    }
}
