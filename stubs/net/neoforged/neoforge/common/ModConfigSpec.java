// Stand-in for NeoForge's ModConfigSpec: values defined under [section] names, read from the loaded TOML.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ModConfigSpec {
    private UnmodifiableConfig data = Config.inMemory();

    public void acceptConfig(UnmodifiableConfig data) {
        this.data = data;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private String section = "";

        public Builder comment(String... comment) {
            // Comments are dropped; NeoForge writes them into the generated file.
            return this;
        }

        public Builder push(String name) {
            section += name + ".";
            return this;
        }

        public Builder pop() {
            section = section.substring(0, section.lastIndexOf('.', section.length() - 2) + 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return spec.new ConfigValue<>(section + name, defaultValue);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return spec.new BooleanValue(section + name, defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            // Min and max are ignored; NeoForge pulls an out-of-range value back into the range.
            return spec.new IntValue(section + name, defaultValue);
        }

        public ModConfigSpec build() {
            return spec;
        }
    }

    public class ConfigValue<T> {
        private final String path;
        private final T defaultValue;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public T get() {
            T value = data.get(path);
            return value != null ? value : defaultValue;
        }
    }

    public class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    public class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue) {
            super(path, defaultValue);
        }
    }
}
