package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.Knot;

/**
 * Stand-in for Minecraft's MutableText: literal or translatable content with one style, then the
 * appended texts. A translatable key is looked up in each loaded mod's
 * assets/&lt;modid&gt;/lang/en_us.json and its arguments formatted in; a key not found shows as the key.
 */
public final class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String content;
    private final Object[] args; // null for a literal
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String content, Object[] args) {
        this.content = content;
        this.args = args;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public class_5481 method_30937() {
        String s = args == null ? content : translate(content, args);
        return visitor -> {
            for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i)))
                if (!visitor.accept(i, style, s.codePointAt(i))) return false;
            // Each sibling is visited with its own style only, whereas in Minecraft a sibling's
            // unset style fields come from its parent's style.
            for (class_2561 sibling : siblings)
                if (!sibling.method_30937().accept(visitor)) return false;
            return true;
        };
    }

    private static synchronized String translate(String key, Object[] args) {
        if (language == null) {
            language = new HashMap<>();
            for (String modId : Knot.MOD_IDS) {
                try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
                    if (in == null) continue;
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                            .entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        String format = language.get(key);
        // String.format puts each argument in through its own toString, whereas Minecraft's
        // translatable text inserts text arguments with their styles.
        return format == null ? key : String.format(format, args);
    }
}
