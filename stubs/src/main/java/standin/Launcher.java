// Stands in for the game and NeoForge's loader: it constructs the mod, posts the loading events and drives the client.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblera.toomanytask.TooManyTasks;
import com.oblera.toomanytask.TooManyTasksClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Builds one client around the mod and then lets callers drive it. It reads the mod id and the
 * English translations from resources, constructs both mod classes and wires their static
 * listeners. It then posts the payload, key-mapping and client-setup events on the mod bus.
 * Worlds, key presses and ticks are then driven by method calls.
 */
public class Launcher {
    private final Minecraft minecraft;
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final ModContainer container;
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    /** The saved data tags of each singleplayer world, by world name. */
    private final Map<String, Map<String, CompoundTag>> savedWorlds = new HashMap<>();

    private Launcher(File gameDirectory, String userName) throws IOException {
        minecraft = new Minecraft(gameDirectory, new User(userName));
        // Takes the first modId in the TOML by regex rather than parsing the file; if there is
        // none, find() fails and group(1) throws.
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(read("/META-INF/neoforge.mods.toml"));
        modId.find();
        Component.LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(read("/assets/" + modId.group(1) + "/lang/en_us.json"),
                new TypeToken<Map<String, String>>() {}.getType()));

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(modBus);
        new TooManyTasks(modBus, container);
        new TooManyTasksClient(container);
        for (Class<?> mod : List.of(TooManyTasks.class, TooManyTasksClient.class)) {
            if (mod.isAnnotationPresent(EventBusSubscriber.class)) {
                subscribe(mod, modBus);
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        modBus.post(new FMLClientSetupEvent());
    }

    public static Launcher load(File gameDirectory, String userName) throws IOException {
        return new Launcher(gameDirectory, userName);
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = Launcher.class.getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Each static @SubscribeEvent method goes on the mod bus for a mod bus event, else on the game bus. */
    @SuppressWarnings("unchecked")
    private void subscribe(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                Class<Event> type = (Class<Event>) method.getParameterTypes()[0];
                method.setAccessible(true);
                (IModBusEvent.class.isAssignableFrom(type) ? modBus : gameBus).addListener(type, event -> {
                    try {
                        method.invoke(null, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException("Listener " + method + " failed", e);
                    }
                });
            }
        }
    }

    public void joinWorld(String levelName) {
        // Saved tags stay in memory by world name, so rejoining a world reads what leave() saved
        // there, and nothing is written to disk.
        ServerLevel level = new ServerLevel(new DimensionDataStorage(savedWorlds.computeIfAbsent(levelName, name -> new HashMap<>())));
        minecraft.singleplayerServer = new IntegratedServer(() -> levelName, level);
        minecraft.level = new ClientLevel(Level.OVERWORLD);
    }

    public void joinServer(String address) {
        minecraft.currentServer = new ServerData(address);
        minecraft.level = new ClientLevel(Level.OVERWORLD);
    }

    public void leave() {
        if (minecraft.singleplayerServer != null) {
            minecraft.singleplayerServer.overworld().getDataStorage().save();
        }
        minecraft.setScreen(null);
        minecraft.level = null;
        minecraft.singleplayerServer = null;
        minecraft.currentServer = null;
    }

    /** A key goes to the open screen; with none open, it is a press of the key mappings bound to it. */
    public void pressKey(int key) {
        if (minecraft.screen != null) {
            minecraft.screen.keyPressed(key, 0, 0);
        } else {
            for (KeyMapping mapping : keyMappings) {
                if (mapping.getKey() == key) {
                    mapping.click();
                }
            }
        }
        // Every key press is followed by one client tick, so tick listeners run right after the
        // press.
        tick();
    }

    public void tick() {
        gameBus.post(new ClientTickEvent.Post());
    }

    /** Draws the open screen once and returns what it drew. */
    public GuiGraphics render() {
        GuiGraphics guiGraphics = new GuiGraphics();
        minecraft.screen.render(guiGraphics, 0, 0, 0f);
        return guiGraphics;
    }

    public ModContainer getContainer() {
        return container;
    }

    public List<KeyMapping> getKeyMappings() {
        return keyMappings;
    }

    /** Arguments: the game directory and the name of the world to open the list in. */
    public static void main(String[] args) throws IOException {
        Launcher launcher = load(new File(args[0]), "Dev");
        launcher.joinWorld(args[1]);
        launcher.pressKey(GLFW.GLFW_KEY_R);
        for (GuiGraphics.Text text : launcher.render().texts) {
            System.out.printf("%-45s at %3d,%3d colour #%06X%n", text.text(), text.x(), text.y(), text.color());
        }
        launcher.leave();
    }
}
