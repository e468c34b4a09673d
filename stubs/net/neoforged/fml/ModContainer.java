// Stand-in for NeoForge's ModContainer.
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private ModConfig config;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        config = new ModConfig(spec, modId + "-" + type.name().toLowerCase() + ".toml");
    }

    public ModConfig getConfig() {
        return config;
    }
}
