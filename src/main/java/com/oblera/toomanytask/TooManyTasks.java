package com.oblera.toomanytask;

import com.oblera.toomanytask.network.NetworkHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod("toomanytasks")
public class TooManyTasks
{
    public static final Logger LOGGER = LoggerFactory.getLogger(TooManyTasks.class);

    public TooManyTasks(IEventBus modEventBus, ModContainer modContainer)
    {
        // Register the payload types and their handlers
        modEventBus.register(NetworkHandler.class);
    }
}
