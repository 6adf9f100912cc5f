package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Stand-in for Fabric Loader's own part, run as a Java agent (-javaagent:stubs.jar): it reads each
 * fabric.mod.json on the class path, applies the mixin configs they name with the real Mixin
 * library to the net.minecraft classes as they load, and runs the "client" entrypoints when the
 * host calls {@link #runClientEntrypoints()}.
 */
public final class Knot {
    /** Ids of the mods found, in class path order. */
    public static final List<String> MOD_IDS = new ArrayList<>();
    private static final List<String> CLIENT_ENTRYPOINTS = new ArrayList<>();
    private static boolean started;

    private Knot() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                MOD_IDS.add(mod.get("id").getAsString());
                if (mod.has("mixins"))
                    for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints != null && entrypoints.has("client"))
                    for (JsonElement e : entrypoints.getAsJsonArray("client")) CLIENT_ENTRYPOINTS.add(e.getAsString());
            }
        }
        AgentMixinService service = (AgentMixinService) MixinService.getService();
        service.startDefaultPhase(); // mixins apply only from the DEFAULT phase on
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    // The JVM would swallow it and load the class unchanged.
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    /** Runs each mod's client entrypoints; the game calls this once when it starts, later calls do nothing. */
    public static synchronized void runClientEntrypoints() throws ReflectiveOperationException {
        if (started) return;
        started = true;
        for (String name : CLIENT_ENTRYPOINTS)
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
    }
}
