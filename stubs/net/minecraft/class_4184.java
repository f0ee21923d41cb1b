// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * The camera: placed at its entity's eyes by method_19321 (pulled back in third person), turned
 * with it. The game renderer updates it (see class_757.method_19418).
 */
public class class_4184 {
    private static final org.joml.Vector3f FORWARD = new org.joml.Vector3f(0, 0, -1);
    private class_1937 area;
    private class_1297 focused;
    private boolean ready;
    private class_243 seenAt;
    private float seenYaw, seenPitch;
    private class_243 pos = class_243.field_1353;
    private float yaw, pitch;
    private final org.joml.Quaternionf rotation = new org.joml.Quaternionf();
    private final org.joml.Vector3f horizontal = new org.joml.Vector3f(FORWARD);
    /** Eye height now (field_18721) and at the last tick (field_18722). */
    public float field_18721;
    public float field_18722;
    public class_4184() {}

    /** How far the camera can back away from its position, up to the distance, before a block. */
    public float method_19318(float a0) {
        if (area == null) return a0;
        org.joml.Vector3f back = new org.joml.Vector3f(0, 0, a0).rotate(rotation);
        class_243 to = pos.method_1031(back.x, back.y, back.z);
        // A single ray is cast from the eye; the game casts eight rays from points offset around
        // the eye and keeps the shortest distance.
        class_3965 hit = area.method_17742(new class_3959(pos, to, class_3959.class_3960.field_23142, class_3959.class_242.field_1348, focused));
        if (hit.method_17783() == class_239.class_240.field_1333) return a0;
        return (float) Math.max(0, hit.method_17784().method_1022(pos) - 0.1);
    }
    public void method_19321(net.minecraft.class_1937 a0, net.minecraft.class_1297 a1, boolean a2, boolean a3, float a4) {
        ready = true;
        seenAt = a1.method_30950(1.0F);
        // Once the reload is complete, the overlay is removed on that same frame; the game's
        // loading overlay first fades out for about a second.
        seenYaw = a1.method_36454();
        seenPitch = a1.method_36455();
        area = a0;
        focused = a1;
        // Both eye-height fields are set to the current height, so the lerp below always gives
        // that height; the game eases the eye height toward its target over a few ticks, as when
        // sneaking.
        field_18721 = field_18722 = a1.eyeHeight();
        method_19325(a3 ? a1.method_36454() + 180 : a1.method_36454(), a3 ? -a1.method_36455() : a1.method_36455());
        method_19322(a1.method_30950(a4).method_1031(0, field_18722 + (field_18721 - field_18722) * a4, 0));
        thirdPerson = a2;
        // The bug-report and player-reporting buttons do nothing in this stub, and the
        // advancements, statistics, options and LAN buttons are missing; in the game these buttons
        // open pages or screens.
        if (a2) method_19324(-method_19318(4.0F), 0, 0);
    }
    private boolean thirdPerson;
    /** The entity it follows, and whether it is pulled back in third person. */
    class_1297 focused() { return focused; }
    boolean thirdPerson() { return thirdPerson; }
    /** Updated for this entity in this world since it last moved or turned. */
    boolean follows(class_1937 world, class_1297 entity) {
        return ready && area == world && focused == entity && entity.method_30950(1.0F).equals(seenAt) && entity.method_36454() == seenYaw && entity.method_36455() == seenPitch;
    }
    public void method_19322(net.minecraft.class_243 a0) { pos = a0; }
    /** Moves along the camera's own axes: a0 forward, a1 up, a2 left. */
    public void method_19324(float a0, float a1, float a2) {
        org.joml.Vector3f move = new org.joml.Vector3f(a2, a1, -a0).rotate(rotation);
        pos = pos.method_1031(move.x, move.y, move.z);
    }
    public void method_19325(float a0, float a1) {
        yaw = a0;
        pitch = a1;
        rotation.rotationYXZ((float) Math.PI - a0 * (float) (Math.PI / 180), -a1 * (float) (Math.PI / 180), 0);
        FORWARD.rotate(rotation, horizontal);
    }
    private final class_12202 environment = new class_12202(this);
    /** The environment the camera is in. */
    public net.minecraft.class_12202 method_75756() { return environment; }
    class_1937 world() { return area; }
    public org.joml.Quaternionf method_23767() { return rotation; }
    public net.minecraft.class_243 method_71156() { return pos; }
    public net.minecraft.class_243 method_19326() { return pos; }
    /** The fluid the camera's eye is in (none outside a world). */
    public net.minecraft.class_5636 method_19334() { return area == null ? class_5636.field_27888 : area.submersion(pos); }
    public org.joml.Vector3f method_19335() { return horizontal; }
    public float method_19330() { return yaw; }
    public float method_19329() { return pitch; }
}
