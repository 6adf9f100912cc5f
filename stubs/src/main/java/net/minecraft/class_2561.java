/*
 * Factories, each returning a new class_5250.
 */
package net.minecraft;

/** Stand-in for Minecraft's Text. */
public interface class_2561 {
    /** literal */
    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null);
    }

    /** translatable */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, args);
    }

    /** empty */
    static class_5250 method_43473() {
        return method_43470("");
    }

    /** asOrderedText */
    class_5481 method_30937();
}
