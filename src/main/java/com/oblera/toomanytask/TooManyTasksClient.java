package com.oblera.toomanytask;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.lwjgl.glfw.GLFW;

// This class will not load on dedicated servers. Accessing client side code from here is safe.
@Mod(value = "toomanytasks", dist = Dist.CLIENT)
// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = "toomanytasks", value = Dist.CLIENT)
public class TooManyTasksClient
{
    /**
     * Null until RegisterKeyMappingsEvent has fired; code reading it must run after key
     * registration.
     */
    public static KeyMapping OPEN_TODO_KEY;

    public TooManyTasksClient(ModContainer container)
    {
        // Register config screen
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // Register keybinds
        container.getEventBus().addListener(TooManyTasksClient::onRegisterKeyMappings);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event)
    {
        // Some client setup code
        TooManyTasks.LOGGER.info("HELLO FROM CLIENT SETUP");
        TooManyTasks.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event)
    {
        while (OPEN_TODO_KEY.consumeClick())
        {
            Minecraft.getInstance().setScreen(new TodoScreen());
        }
    }

    static void onRegisterKeyMappings(RegisterKeyMappingsEvent event)
    {
        // The translation key and category name the entry in the controls menu; R is only the
        // default and players can rebind it.
        OPEN_TODO_KEY = new KeyMapping(
            "key.toomanytasks.open_todo",
            GLFW.GLFW_KEY_R, // Default key is R
            "key.categories.toomanytasks"
        );
        event.register(OPEN_TODO_KEY);
    }
}
