// Stand-in for Minecraft's MutableComponent: text, formats and appended siblings; toString() gives the legacy § form.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> formats = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        this.formats.addAll(List.of(formats));
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        formats.forEach(out::append);
        out.append(text);
        if (!formats.isEmpty()) {
            // Resetting keeps siblings from taking these formats, though Minecraft siblings
            // inherit the parent style; Minecraft's toString prints no § codes.
            out.append(ChatFormatting.RESET);
        }
        siblings.forEach(out::append);
        return out.toString();
    }
}
