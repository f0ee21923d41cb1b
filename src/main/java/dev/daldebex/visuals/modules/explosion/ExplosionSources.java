/*
 * Guesses what caused an explosion from recent hints kept in a ring of 128 reused entries. tick
 * records nearby TNT, crystal and creeper entities, removed records entities as they go, and block
 * records beds and anchors being placed or broken. classify scores the hints near a blast point
 * and falls back to scanning nearby blocks, and a world change or a disabled module wipes the
 * hints.
 */
package dev.daldebex.visuals.modules.explosion;

import dev.daldebex.visuals.VisualsByDaldebex;

import java.util.Locale;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1541;
import net.minecraft.class_1548;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;

public final class ExplosionSources {
    public enum Type { TNT, CRYSTAL, CREEPER, BED, ANCHOR, OTHER; public String key() { return name().toLowerCase(Locale.ROOT); }}
    private static final class Hint { class_243 pos; Type type; double time; boolean removed; }
    private static final Hint[] HINTS = new Hint[128]; private static int next; private static Object world;
    static { for (int i=0;i<HINTS.length;i++) HINTS[i]=new Hint(); }
    public static void clear() { for (Hint h:HINTS) h.pos=null; }
    /**
     * Each call overwrites the oldest slot, so more than 128 hints between explosions push out the
     * earliest ones.
     */
    public static void remember(class_243 p, Type t, boolean removed) { if (!VisualsByDaldebex.visualModule("explosionfx").enabled || t==Type.OTHER) return; Hint h=HINTS[next++%HINTS.length]; h.pos=p; h.type=t; h.time=ExplosionFX.time(); h.removed=removed; }
    public static Type entityType(class_1297 e) { return e instanceof class_1541 ? Type.TNT : e instanceof class_1511 ? Type.CRYSTAL : e instanceof class_1548 ? Type.CREEPER : Type.OTHER; }
    public static void removed(class_1297 e) { if (e != null) remember(e.method_73189(), entityType(e), true); }
    /**
     * Only a change of block type counts, and both the new and the old block are checked, so
     * replacing a bed with an anchor records both.
     */
    public static void block(class_2338 p, class_2680 old, class_2680 neu) { if (old.method_26204()==neu.method_26204()) return; if (neu.method_26204() instanceof class_2244) remember(class_243.method_24953(p),Type.BED,false); if (neu.method_27852(class_2246.field_23152)) remember(class_243.method_24953(p),Type.ANCHOR,false); if (old.method_26204() instanceof class_2244) remember(class_243.method_24953(p),Type.BED,true); if (old.method_27852(class_2246.field_23152)) remember(class_243.method_24953(p),Type.ANCHOR,true); }
    /**
     * 65536 is 256 squared; budget drops only for matching entities within range, capping new
     * hints at 64 per tick.
     */
    public static void tick(class_310 c) { if (world!=c.field_1687){clear();world=c.field_1687;} if (c.field_1687==null||c.field_1724==null||!VisualsByDaldebex.visualModule("explosionfx").enabled){clear();return;} int budget=64; for(class_1297 e:c.field_1687.method_18112()){Type t=entityType(e);if(t!=Type.OTHER&&e.method_5858(c.field_1724)<65536&&budget-->0)remember(e.method_73189(),t,false);} }
    /**
     * Hints older than 0.65 s or more than 2.5 blocks away are ignored. Score is squared distance
     * + 1.5 if the source still exists + 2 per second of age; a removed source 1 block away aged
     * 0.2 s scores 1.4, while one still present scores 2.9. Without a hint, the 3x3x3 blocks
     * around are checked, anchor before bed.
     */
    public static Type classify(class_243 p) { double best=Double.MAX_VALUE; double now=ExplosionFX.time(); Type out=Type.OTHER; for(Hint h:HINTS)if(h.pos!=null&&now-h.time<.65){double d=h.pos.method_1025(p),score;if(d>6.25)continue;score=d+(h.removed?0:1.5)+(now-h.time)*2.0;if(score<best){best=score;out=h.type;}} class_310 c=class_310.method_1551(); if(out==Type.OTHER&&c.field_1687!=null){class_2338 b=class_2338.method_49638(p);for(int y=-1;y<=1;y++)for(int z=-1;z<=1;z++)for(int x=-1;x<=1;x++){class_2680 s=c.field_1687.method_8320(b.method_10069(x,y,z));if(s.method_27852(class_2246.field_23152))return Type.ANCHOR;if(s.method_26204() instanceof class_2244)return Type.BED;}} return out; }
    private ExplosionSources() {}
}
