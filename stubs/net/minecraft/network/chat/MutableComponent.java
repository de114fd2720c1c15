// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;

/** Literal text or a translation key with arguments, followed by appended components. */
public class MutableComponent implements Component {
    /** The loaded language: translation key to text with %s for each argument. */
    public static Map<String, String> language = Map.of();

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    public final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        style.addAll(Arrays.asList(formats));
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (key == null) {
            out.append(text);
        } else {
            Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
            out.append(String.format(language.getOrDefault(key, key), shown));
        }
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }
}
