package com.oblera.toomanytask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.oblera.toomanytask.network.ClientTodoCache;
import com.oblera.toomanytask.network.TodoActionPacket;
import com.oblera.toomanytask.network.TodoSyncPacket;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Launcher;

class TooManyTasksTest
{
    // Where the screen lays out at 427 x 240: rows from y 75, 20 px each; the delete mark at x 311-326.
    private static final int ROW_X = 100, DELETE_X = 318, SCROLLBAR_X = 330;

    @TempDir
    Path gameDir;
    Launcher host;

    @BeforeEach
    void load() throws Exception
    {
        // These maps are static, so registrations from an earlier test's load would stay in them;
        // clearing first makes the registration test depend on this load alone.
        PayloadRegistrar.TO_SERVER.clear();
        PayloadRegistrar.TO_CLIENT.clear();
        host = Launcher.load(gameDir.toFile(), "Tester");
        // Otherwise the singleton left by an earlier test would keep that test's game directory
        // and lists.
        freshManager();
    }

    /** Drops the client manager, so the next use reads the file again as a new game session would. */
    static ClientTodoManager freshManager() throws Exception
    {
        Field instance = ClientTodoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return ClientTodoManager.getInstance();
    }

    void openList(String world)
    {
        host.joinWorld(world);
        host.pressKey(GLFW.GLFW_KEY_R);
    }

    List<String> drawn()
    {
        // Each call renders again, so the strings show the screen's state at that moment, in draw
        // order.
        return host.render().texts.stream().map(GuiGraphics.Text::text).toList();
    }

    List<String> rows()
    {
        // Only item rows begin with a box mark, so this drops the title, the count, the button
        // labels and the × delete marks.
        return drawn().stream().filter(text -> text.startsWith("☐ ") || text.startsWith("☑ ")).toList();
    }

    static void click(int x, int y, int button)
    {
        Minecraft.getInstance().screen.mouseClicked(x, y, button);
    }

    static int rowY(int row)
    {
        // Row n spans y 75 + 20n to 95 + 20n, so this point sits 5 px into it; row 1 gives 100.
        return 80 + row * 20;
    }

    void add(String text)
    {
        // Screen passes typed characters only to the focused widget, so this first click must land
        // on the input field. The second click is taken as the Add button.
        click(150, 50, 0);
        type(text);
        click(300, 50, 0);
    }

    static void type(String text)
    {
        for (char c : text.toCharArray())
        {
            Minecraft.getInstance().screen.charTyped(c, 0);
        }
    }

    /** The list kept under an id in config/toomanytasks_todos.json, each entry as the screen would show it. */
    List<String> saved(String listId) throws Exception
    {
        List<String> entries = new ArrayList<>();
        // Entries are read from the file rather than the screen, so a row cut short on screen
        // appears here in full.
        String json = Files.readString(gameDir.resolve("config/toomanytasks_todos.json"));
        for (JsonElement entry : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray(listId))
        {
            boolean completed = entry.getAsJsonObject().get("completed").getAsBoolean();
            entries.add((completed ? "☑ " : "☐ ") + entry.getAsJsonObject().get("text").getAsString());
        }
        return entries;
    }

    @Test
    void loadingRegistersTheKeyTheConfigScreenAndThePayloads()
    {
        assertEquals(1, host.getKeyMappings().size());
        KeyMapping key = host.getKeyMappings().get(0);
        assertEquals("key.toomanytasks.open_todo", key.getName());
        assertEquals(GLFW.GLFW_KEY_R, key.getKey());
        assertEquals("key.categories.toomanytasks", key.getCategory());

        // No parent screen is passed to the factory.
        IConfigScreenFactory factory = host.getContainer().getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        assertInstanceOf(ConfigurationScreen.class, factory.createScreen(host.getContainer(), null));

        assertTrue(PayloadRegistrar.TO_SERVER.containsKey(TodoActionPacket.TYPE));
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(TodoSyncPacket.TYPE));
    }

    @Test
    void theKeyOpensTheListInAWorldAndEscapeClosesIt()
    {
        host.joinWorld("Keys");
        host.pressKey(GLFW.GLFW_KEY_E);
        assertNull(Minecraft.getInstance().screen);

        host.pressKey(GLFW.GLFW_KEY_R);
        assertInstanceOf(TodoScreen.class, Minecraft.getInstance().screen);

        host.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void aNewWorldShowsTheWelcomeItemsCutToTheRowWidth()
    {
        openList("Fresh");

        List<String> drawn = drawn();
        // At 6 px a character, the third item is drawn as 33 characters (198 px) ending in "...".
        // The two shorter items fit whole.
        assertEquals(List.of("☐ Welcome to TooManyTasks!", "☐ Press R to open the todo list", "☐ This list is saved per serve..."), rows());
        assertTrue(drawn.containsAll(List.of("Todo List", "0/3 completed", "Add", "Clear Completed")));
        assertEquals(3, drawn.stream().filter("×"::equals).count());
    }

    @Test
    void addToggleDeleteClearAndScrollAreShownAndSaved() throws Exception
    {
        openList("Chores");
        // Surrounding spaces are trimmed, and the blank entry adds nothing, which leaves four
        // items.
        add("  Buy milk ");
        add("   ");
        assertEquals("☐ Buy milk", rows().get(3));
        assertEquals(4, rows().size());
        assertEquals("☐ Buy milk", saved("singleplayer_Chores").get(3));

        click(ROW_X, rowY(0), 0);
        GuiGraphics drawn = host.render();
        // Toggling is saved at once. The completed row is drawn grey and the count becomes 1/4.
        assertTrue(drawn.texts.contains(new GuiGraphics.Text("☑ Welcome to TooManyTasks!", 95, 77, 0x888888)));
        assertTrue(drawn.texts.stream().anyMatch(text -> text.text().equals("1/4 completed")));
        assertEquals("☑ Welcome to TooManyTasks!", saved("singleplayer_Chores").get(0));

        click(DELETE_X, rowY(1), 0);
        assertEquals(List.of("☑ Welcome to TooManyTasks!", "☐ This list is saved per serve...", "☐ Buy milk"), rows());
        // This point is expected to hit Clear Completed, which drops the toggled welcome item.
        click(120, 195, 0);
        assertEquals(List.of("☐ This list is saved per serve...", "☐ Buy milk"), rows());
        // The file keeps the full text, so the "..." cut is for display only.
        assertEquals(List.of("☐ This list is saved per server/world", "☐ Buy milk"), saved("singleplayer_Chores"));

        for (String text : List.of("Chop wood", "Mine iron", "Smelt iron", "Craft a pickaxe"))
        {
            add(text);
        }
        // There are six items but only five rows are drawn, from y 75 to 175, and a scrollbar fill
        // starting at x 327 now appears.
        assertEquals(5, rows().size());
        assertTrue(host.render().fills.stream().anyMatch(fill -> fill.x1() == 327 && fill.color() == 0x88FFFFFF));
        // A scroll of -1 moves the list down one row, so the second item is shown first.
        Minecraft.getInstance().screen.mouseScrolled(200, 100, 0, -1);
        assertEquals("☐ Buy milk", rows().get(0));
        // Clicking the scrollbar's top end (y 75) goes back to the start. Clicking its bottom end
        // (y 175) goes to the furthest offset, which is one item for 6 items in 5 rows.
        click(SCROLLBAR_X, 75, 0);
        assertEquals("☐ This list is saved per serve...", rows().get(0));
        click(SCROLLBAR_X, 175, 0);
        assertEquals(List.of("☐ Buy milk", "☐ Chop wood", "☐ Mine iron", "☐ Smelt iron", "☐ Craft a pickaxe"), rows());
    }

    @Test
    void rightClickEditsARowEnterSavesTheTrimmedTextAndEscapeCancels() throws Exception
    {
        openList("Edits");
        // Button 1 opens the row for editing, with its text shown in the field and no box mark.
        click(ROW_X, rowY(0), 1);
        assertTrue(drawn().contains("Welcome to TooManyTasks!"));
        // Typed text is appended after the existing text, giving 31 characters, which is under
        // EditBox's default limit of 32. Enter then saves the text trimmed.
        type(" again ");
        host.pressKey(GLFW.GLFW_KEY_ENTER);
        assertEquals("☐ Welcome to TooManyTasks! again", rows().get(0));
        assertEquals("☐ Welcome to TooManyTasks! again", saved("singleplayer_Edits").get(0));

        click(ROW_X, rowY(1), 1);
        host.render();
        type("zzz");
        // During an edit, Escape only cancels it: the screen stays open and neither the row nor
        // the file changes.
        host.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(TodoScreen.class, Minecraft.getInstance().screen);
        assertEquals("☐ Press R to open the todo list", rows().get(1));
        assertEquals("☐ Press R to open the todo list", saved("singleplayer_Edits").get(1));
    }

    @Test
    void eachWorldAndServerKeepsItsOwnListInTheFile() throws Exception
    {
        // Before any world is joined, the manager has no list and names its server Unknown.
        ClientTodoManager manager = ClientTodoManager.getInstance();
        assertTrue(manager.getTodos().isEmpty());
        assertEquals("Unknown", manager.getCurrentServerName());

        host.joinWorld("Alpha");
        manager.addTodo("alpha task");
        host.leave();
        host.joinWorld("Beta");
        assertEquals(3, manager.getTotalCount());
        host.leave();
        host.joinServer("localhost:25565");
        assertEquals("localhost:25565", manager.getCurrentServerName());
        manager.addTodo("server task");
        host.leave();
        // With no world or server joined, the add is dropped.
        manager.addTodo("lost");
        assertTrue(manager.getTodos().isEmpty());

        ClientTodoManager reread = freshManager();
        host.joinWorld("Alpha");
        assertEquals("alpha task", reread.getTodos().get(3).getText());
        assertEquals("Alpha", reread.getCurrentServerName());
        host.leave();
        host.joinWorld("Beta");
        assertEquals(3, reread.getTotalCount());
        host.leave();
        host.joinServer("localhost:25565");
        assertEquals("server task", reread.getTodos().get(3).getText());

        // A file cut short by an interrupted write is logged and the list starts over.
        Files.writeString(gameDir.resolve("config/toomanytasks_todos.json"), "{\"multiplayer_localhost:25565\": [");
        assertEquals(3, freshManager().getTotalCount());
    }

    static List<String> entries(List<TodoItem> items)
    {
        // Uses the same box-mark form as rows() and saved(), so lists from all three can be
        // compared directly.
        return items.stream().map(item -> (item.isCompleted() ? "☑ " : "☐ ") + item.getText()).toList();
    }

    static List<String> withIds(List<TodoItem> items)
    {
        // Includes the id and the state, so a match also shows that the client kept the server's
        // ids.
        return items.stream().map(item -> item.getId() + " " + item.isCompleted() + " " + item.getText()).toList();
    }

    /** Sends an action to the server; the reply must leave the client cache equal to the level's list. */
    static List<String> send(TodoActionPacket action)
    {
        // The assertion right after this assumes the reply is handled before sendToServer returns.
        PacketDistributor.sendToServer(action);
        // Works only in singleplayer, where the client can reach the integrated server's
        // overworld.
        TodoManager shared = TodoManager.get(Minecraft.getInstance().getSingleplayerServer().overworld());
        assertEquals(withIds(shared.getTodos()), withIds(ClientTodoCache.getTodos()));
        return entries(ClientTodoCache.getTodos());
    }

    @Test
    void actionsChangeTheLevelsSharedListWhichSyncsBackAndOutlivesLeaving()
    {
        openList("Shared");
        // This goes to the client's own per-world list, which the screen shows. The level's list,
        // fetched next, does not receive it, and its third default item differs.
        ClientTodoManager.getInstance().addTodo("Added elsewhere");
        assertEquals(List.of("☐ Welcome to TooManyTasks!", "☐ Press R to open the todo list", "☐ Click to mark items as complete"),
            send(TodoActionPacket.requestSync()));
        assertEquals("☐ Added elsewhere", rows().get(3));

        List<TodoItem> defaults = ClientTodoCache.getTodos();
        send(TodoActionPacket.add("Gather wood"));
        send(TodoActionPacket.toggle(defaults.get(0).getId()));
        send(TodoActionPacket.update(defaults.get(1).getId(), "Renamed"));
        assertEquals(List.of("☑ Welcome to TooManyTasks!", "☐ Renamed", "☐ Gather wood"),
            send(TodoActionPacket.remove(defaults.get(2).getId())));
        assertEquals(List.of("☐ Renamed", "☐ Gather wood"), send(TodoActionPacket.clearCompleted()));
        UUID renamed = defaults.get(1).getId();
        // An action that lacks its id or its text leaves the list unchanged, but a sync still
        // comes back.
        for (TodoActionPacket incomplete : List.of(TodoActionPacket.add(null), TodoActionPacket.toggle(null),
            TodoActionPacket.update(null, "No id"), TodoActionPacket.update(renamed, null)))
        {
            assertEquals(List.of("☐ Renamed", "☐ Gather wood"), send(incomplete));
        }

        // After leaving, emptying the cache and rejoining the same world, a sync returns the same
        // ids, states and texts.
        List<String> before = withIds(ClientTodoCache.getTodos());
        host.leave();
        ClientTodoCache.clear();
        host.joinWorld("Shared");
        send(TodoActionPacket.requestSync());
        assertEquals(before, withIds(ClientTodoCache.getTodos()));
    }
}
