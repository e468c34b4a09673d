// Stand-in for NeoForge's ModConfig: a spec and its TOML file.
package net.neoforged.fml.config;

import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type { COMMON }

    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(ModConfigSpec spec, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    /**
     * Reads the file from the config folder into the spec; with no file, the values keep their defaults.
     */
    public void load(Path configDir) {
        // NeoForge would write a missing file with defaults.
        spec.acceptConfig(new TomlParser().parse(configDir.resolve(fileName), FileNotFoundAction.READ_NOTHING));
    }
}
