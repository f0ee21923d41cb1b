// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Sound events, each with an id that says what the mod plays it for: rain heard under a roof and in the open, thunder, wind. */
public class class_3417 {
    public class_3417() {}
    public static final class_3414 field_15020 = class_3414.method_47908(class_2960.method_60655("minecraft", "weather.rain.above"));
    public static final class_3414 field_14946 = class_3414.method_47908(class_2960.method_60655("minecraft", "weather.rain"));
    public static final class_3414 field_14865 = class_3414.method_47908(class_2960.method_60655("minecraft", "weather.thunder"));
    public static final class_3414 field_14572 = class_3414.method_47908(class_2960.method_60655("minecraft", "ambient.wind"));
}
