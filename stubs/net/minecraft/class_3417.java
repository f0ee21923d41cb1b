// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3417 {
    public class_3417() {}
    public static final class_3414 field_15020 = class_3414.method_47908(class_2960.method_60655("minecraft", "field_15020"));
    public static final class_3414 field_14946 = class_3414.method_47908(class_2960.method_60655("minecraft", "field_14946"));
    public static final class_3414 field_14865 = class_3414.method_47908(class_2960.method_60655("minecraft", "field_14865"));
    public static final class_3414 field_14572 = class_3414.method_47908(class_2960.method_60655("minecraft", "field_14572"));
}
