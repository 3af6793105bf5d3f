package com.oblera.toomanytask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientTodoManager 
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ClientTodoManager.class);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ClientTodoManager instance;
    
    /**
     * Maps each server key to its items in insertion order; saveTodos writes this whole map, and
     * loadTodos can swap it for the map read from disk.
     */
    private Map<String, List<TodoItem>> todosByServer;
    /**
     * Key of the world now shown, or null when no level is loaded; the list methods refresh it
     * first and do nothing on null.
     */
    private String currentServerId;
    
    private ClientTodoManager() 
    {
        this.todosByServer = new HashMap<>();
        this.currentServerId = null;
        // Runs before the instance is stored, so the file is read only once; if the file is
        // missing or unreadable, the empty map stays.
        loadTodos();
    }
    
    public static ClientTodoManager getInstance() 
    {
        if (instance == null) {
            instance = new ClientTodoManager();
        }
        return instance;
    }
    
    // Builds an identifier for the current world or server
    private String getCurrentServerId() 
    {
        Minecraft mc = Minecraft.getInstance();
        
        // No level means the player is not in a world, so there is no key, and callers treat that
        // as having no list.
        if (mc.level == null) {
            return null;
        }
        
        // For singleplayer worlds
        if (mc.hasSingleplayerServer()) {
            // For example, a world saved as "New World" gives "singleplayer_New World".
            return "singleplayer_" + mc.getSingleplayerServer().getWorldData().getLevelName();
        }
        
        // For multiplayer servers
        ServerData serverData = mc.getCurrentServer();
        if (serverData != null) {
            return "multiplayer_" + serverData.ip;
        }
        
        // Fallback (shouldn't normally happen)
        ClientLevel level = mc.level;
        // For example, "unknown_minecraft:overworld".
        return "unknown_" + level.dimension().location().toString();
    }
    
    public void updateServerContext() 
    {
        String newServerId = getCurrentServerId();
        // Objects.equals copes with null on either side; only a change of key does any work, so
        // repeated calls in the same world cost little.
        if (!Objects.equals(currentServerId, newServerId)) {
            currentServerId = newServerId;
            
            // If this is a new server, create empty todo list and add welcome messages
            if (currentServerId != null && !todosByServer.containsKey(currentServerId)) {
                List<TodoItem> welcomeTodos = new ArrayList<>();
                welcomeTodos.add(new TodoItem("Welcome to TooManyTasks!"));
                welcomeTodos.add(new TodoItem("Press R to open the todo list"));
                welcomeTodos.add(new TodoItem("This list is saved per server/world"));
                todosByServer.put(currentServerId, welcomeTodos);
                // Saves at once so the seeded list is on disk even if the player never edits it.
                saveTodos();
            }
        }
    }
    
    public List<TodoItem> getTodos() 
    {
        updateServerContext();
        if (currentServerId == null) {
            return new ArrayList<>();
        }
        // Returns the stored list itself, not a copy, so changes made through it alter the
        // manager's state without a save; the fallback list is never put into the map.
        return todosByServer.getOrDefault(currentServerId, new ArrayList<>());
    }
    
    public void addTodo(String text) 
    {
        updateServerContext();
        if (currentServerId == null) {
            return;
        }
        
        // Creates and stores an empty list if the key has none, so the new item is always kept.
        List<TodoItem> todos = todosByServer.computeIfAbsent(currentServerId, k -> new ArrayList<>());
        todos.add(new TodoItem(text));
        saveTodos();
    }
    
    public void removeTodo(UUID id) 
    {
        updateServerContext();
        if (currentServerId == null) {
            return;
        }
        
        List<TodoItem> todos = todosByServer.get(currentServerId);
        if (todos != null) {
            // Removes every item with that id; the file is rewritten even when nothing matched.
            todos.removeIf(todo -> todo.getId().equals(id));
            saveTodos();
        }
    }
    
    public void toggleTodo(UUID id) 
    {
        updateServerContext();
        if (currentServerId == null) {
            return;
        }
        
        List<TodoItem> todos = todosByServer.get(currentServerId);
        if (todos != null) {
            // Stops at the first match and saves only then; an unknown id leaves memory and file
            // untouched.
            for (TodoItem todo : todos) {
                if (todo.getId().equals(id)) {
                    todo.setCompleted(!todo.isCompleted());
                    saveTodos();
                    break;
                }
            }
        }
    }
    
    public void updateTodo(UUID id, String newText) 
    {
        updateServerContext();
        if (currentServerId == null) {
            return;
        }
        
        List<TodoItem> todos = todosByServer.get(currentServerId);
        if (todos != null) {
            for (TodoItem todo : todos) {
                if (todo.getId().equals(id)) {
                    todo.setText(newText);
                    saveTodos();
                    break;
                }
            }
        }
    }
    
    public void clearCompleted() 
    {
        updateServerContext();
        if (currentServerId == null) {
            return;
        }
        
        List<TodoItem> todos = todosByServer.get(currentServerId);
        if (todos != null) {
            todos.removeIf(TodoItem::isCompleted);
            saveTodos();
        }
    }
    
    public int getCompletedCount() 
    {
        // Goes through getTodos, so each count also refreshes the server context.
        return (int) getTodos().stream().filter(TodoItem::isCompleted).count();
    }
    
    public int getTotalCount() 
    {
        return getTodos().size();
    }
    
    private File getTodosFile() 
    {
        File configDir = new File(Minecraft.getInstance().gameDirectory, "config");
        if (!configDir.exists()) {
            // Creates the config folder on demand so that the FileWriter in saveTodos can open the
            // file.
            configDir.mkdirs();
        }
        return new File(configDir, "toomanytasks_todos.json");
    }
    
    private void saveTodos() 
    {
        try (FileWriter writer = new FileWriter(getTodosFile())) {
            // Writes every server's list, not just the current one, replacing the file's contents.
            GSON.toJson(todosByServer, writer);
            LOGGER.debug("Saved todos for {} servers", todosByServer.size());
        } catch (IOException e) {
            // On failure the changes stay in memory, and the next successful save writes them all.
            LOGGER.error("Failed to save todos", e);
        }
    }
    
    private void loadTodos() 
    {
        File todosFile = getTodosFile();
        
        if (!todosFile.exists()) {
            LOGGER.debug("No existing todos file found");
            return;
        }
        
        try (FileReader reader = new FileReader(todosFile)) {
            Type type = new TypeToken<Map<String, List<TodoItem>>>(){}.getType();
            // fromJson gives null for an empty file; the existing map is then kept.
            Map<String, List<TodoItem>> loaded = GSON.fromJson(reader, type);
            if (loaded != null) {
                this.todosByServer = loaded;
                LOGGER.debug("Loaded todos for {} servers", todosByServer.size());
            }
        } catch (IOException | JsonParseException e) {
            // After a read or parse error the empty map stays, and the next save writes that map
            // over the file.
            LOGGER.error("Failed to load todos", e);
        }
    }

    // Helper method to get current server name (for display purposes)
    public String getCurrentServerName() 
    {
        updateServerContext();
        if (currentServerId == null) {
            return "Unknown";
        }
        
        if (currentServerId.startsWith("singleplayer_")) {
            // For example, "singleplayer_New World" becomes "New World"; an "unknown_" key is
            // returned whole.
            return currentServerId.substring("singleplayer_".length());
        } else if (currentServerId.startsWith("multiplayer_")) {
            return currentServerId.substring("multiplayer_".length());
        }
        
        return currentServerId;
    }
}
