/*
 * NeoForge mod entry point. The constructor registers the COMMON config spec and puts the config
 * load and reload listeners on the mod bus. It also registers this instance on the game bus, so
 * /rules is added when commands are registered and cooldown entries are dropped at logout. Loading
 * only logs whether the token is still the default. Reloading clears the rules cache.
 */
package com.beltanex;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("beltanex")
public class ServerRules {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerRules.class);

    public ServerRules(IEventBus modEventBus, ModContainer modContainer) {
        // Register config
        modContainer.registerConfig(ModConfig.Type.COMMON, ServerRulesConfig.SPEC);

        // Events
        modEventBus.addListener(this::onConfigLoaded);
        // Clearing the cache on reload means the next player /rules fetches again instead of
        // serving rules cached under the old settings.
        modEventBus.addListener(this::onConfigReload);
        // Registering the instance on NeoForge.EVENT_BUS wires up the @SubscribeEvent methods
        // below. The config handlers stay on the mod bus, where config events are posted.
        NeoForge.EVENT_BUS.register(this);

        LOGGER.info("Discord Rules Mod Initialized.");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        RulesCommand.register(event.getDispatcher());
        LOGGER.info("Registered /rules command.");
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clean up cooldowns on player logout to save memory
        CooldownManager.removePlayer(event.getEntity().getUUID());
    }

    private void onConfigLoaded(final ModConfigEvent.Loading event) {
        // The identity check limits this handler to the spec defined in ServerRulesConfig.
        if (event.getConfig().getSpec() == ServerRulesConfig.SPEC) {
            String token = ServerRulesConfig.BOT_TOKEN.get();
            // Compares against the default that ServerRulesConfig defines for bot_token, to warn
            // that it was never changed.
            if (token.equals("YOUR_TOKEN_HERE")) {
                LOGGER.warn("Rules mod is using default config values! Edit config/beltanex-common.toml");
            } else {
                LOGGER.info("Rules mod config loaded successfully. Channel: {}", ServerRulesConfig.CHANNEL_ID.get());
            }
        }
    }

    private void onConfigReload(final ModConfigEvent.Reloading event) {
        LOGGER.info("Rules configuration reloaded! Invalidating cache.");
        RulesCache.invalidate();
    }
}
