/*
 * Each main world render pass rebuilds a static list of sprites: LarpDesigns notes, an optional
 * ring of twelve coins, and a short burst armed by burst(). The list is sorted by descending
 * method_1025 against the eye position. The sprites are then written as quads into one shared
 * buffer in two passes, with notes first and then coins, each pass using its own layer and
 * texture. burst() and render() share static burst state, and render clears it when the module is
 * off or the world object changes.
 */
package dev.daldebex.visuals.modules.larp;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Depth-sorted money sprites and coins drawn through one reusable translucent
 * buffer.
 */
public final class LarpEffects {
    private record Sprite(class_243 position, double spin, boolean coin, double alpha) {}
    /**
     * At most 96 notes, 12 coins and 24 burst sprites are queued, 132 in all, so the initial
     * capacity never has to grow.
     */
    private static final List<Sprite> SPRITES = new ArrayList<>(144);
    private static final class_9799 ALLOCATOR = new class_9799(131072);
    private static final class_4597.class_4598 BUFFER = class_4597.method_22991(ALLOCATOR);
    /**
     * Blending is translucent, depth writes and culling are off, and so draw order alone decides
     * overlap, which is why render sorts first.
     */
    private static final RenderPipeline PIPE = RenderPipeline.builder().withLocation(class_2960.method_60655("visualbyaxolbtc","pipeline/larp_art"))
        .withVertexShader(class_2960.method_60655("visualbyaxolbtc","core/player_sprite")).withFragmentShader(class_2960.method_60655("visualbyaxolbtc","core/player_sprite"))
        .withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031)
        .withSampler("Sampler0").withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382).withBlend(BlendFunction.TRANSLUCENT)
        .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST).withDepthWrite(false).withCull(false).build();
    /**
     * The name gives both the layer name and the texture path, and that texture is bound as
     * Sampler0 on the shared pipeline.
     */
    private static class_1921 layer(String name) { return RenderLayerAccessor.visuals$of("larp_"+name, class_12247.method_75927(PIPE).method_75934("Sampler0", texture(name)).method_75937().method_75929(65536).method_75938()); }
    public static class_2960 texture(String name){return class_2960.method_60655("visualbyaxolbtc","textures/larp/"+name+".png");}
    private static final class_1921 NOTES = layer("banknote"), COINS = layer("coin");
    /**
     * A burstTick of -100 means no burst. burstSeconds is then (time + 100) / 20, which lies above
     * the 1.6 s window for any world time at or above -68 ticks.
     */
    private static Object world; private static long burstTick = -100; private static class_243 burstOrigin = class_243.field_1353;
    /**
     * Per-frame results: sprites actually emitted and the nanoseconds the last render call took.
     */
    public static int rendered; public static long lastDrawNanos;

    public static void init() {
        // Call once, since each call registers another listener and would draw the effects twice
        // per frame.
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    /**
     * Arms a burst only when a world and a player exist and both the module and its bursts flag
     * are on. The origin is the player's method_30950(1) raised by method_1031(0,1,0).
     */
    public static void burst() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null && client.field_1724 != null && VisualsByDaldebex.config().on("larp") && VisualsByDaldebex.config().module("larp").flag("bursts")) {
            world = client.field_1687; burstTick = client.field_1687.method_75260(); burstOrigin = client.field_1724.method_30950(1).method_1031(0,1,0);
        }
    }

    public static void render(class_4587 matrices) {
        // The counters and the list reset before the early return, so a skipped frame reports zero
        // sprites.
        long start = System.nanoTime(); rendered = 0; SPRITES.clear();
        class_310 client = class_310.method_1551(); VisualConfig config = VisualsByDaldebex.config();
        if (!config.on("larp") || client.field_1724 == null || client.field_1687 == null || client.field_1724.method_7325()) { burstTick=-100; return; }
        // A burst armed in a previous world object is dropped here.
        if (world != client.field_1687) { world = client.field_1687; burstTick = -100; }
        VisualConfig.ModuleState settings = config.module("larp");
        float tickDelta = client.method_61966().method_60637(false);
        // seconds is the tick count plus the partial tick, divided by 20 and scaled by speed. For
        // example, tick 400 at speed 0.5 gives 10.
        double seconds = (client.field_1687.method_75260()+tickDelta)/20.0 * settings.number("speed");
        class_243 camera = client.field_1724.method_30950(tickDelta);
        // The amount is scaled by Quality.factor, capped at 1, and then clamped to 8..96. For
        // example, 80 at factor 0.5 gives 40, while 10 at factor 0.5 gives 5, which is raised to
        // 8.
        int amount = Math.min(96, Math.max(8, (int)(settings.integer("amount")*Math.min(1.0, Quality.factor()))));
        for (int i=0;i<amount;i++){ LarpDesigns.Pose pose = LarpDesigns.note(settings.text("style"), i, seconds, settings.number("radius")); queue(camera.method_1031(pose.x(),pose.y(),pose.z()), pose.spin(), false, pose.alpha()); }
        // Coins are spaced PI/6 apart at 0.48 of the radius and bob between 0.7 and 1.3 in height,
        // always at full alpha.
        if (settings.flag("coins")) for (int i=0;i<12;i++){ double angle = seconds*0.8+i*Math.PI/6.0, radius = settings.number("radius"); queue(camera.method_1031(Math.cos(angle)*radius*0.48,1.0+0.3*Math.sin(angle*2.0),Math.sin(angle)*radius*0.48), seconds*2.0+i, true, 1.0); }
        double burstSeconds = (client.field_1687.method_75260()+tickDelta-burstTick)/20.0;
        // Burst height follows 2.7p - 2.3p², peaking near 0.79 at p ≈ 0.59 and returning to 0 at
        // about 1.17 s. Every third burst sprite is a coin. Alpha stays at 1 until 1.1 s, then
        // falls to 0 at 1.6 s, for example 0.5 at 1.35 s.
        if (settings.flag("bursts") && burstSeconds >= 0 && burstSeconds < 1.6) for (int i=0;i<24;i++){ double angle=i*2.39996, progress=burstSeconds; queue(burstOrigin.method_1031(Math.cos(angle)*progress*2.4,2.7*progress-2.3*progress*progress,Math.sin(angle)*progress*2.4), seconds*3+i, i%3==0, Math.min(1,(1.6-burstSeconds)*2.0)); }
        // The reversed comparator puts the largest method_1025 value first, giving the
        // back-to-front order that blending without depth writes depends on.
        class_243 eye = client.field_1773.method_19418().method_71156(); SPRITES.sort(Comparator.<Sprite>comparingDouble(p -> p.position.method_1025(eye)).reversed());
        double size=settings.number("size");
        // Each pass takes the consumer for its layer and flushes with method_22993 before the next
        // pass, keeping the sorted order within the pass. Sprites whose method_1025 to eye is
        // below 0.2 are skipped. Vertices are built relative to eye and rotated by a quaternion
        // derived from spin.
        for (boolean coin: new boolean[]{false,true}){ class_4588 out = BUFFER.method_73477(coin?COINS:NOTES); for(Sprite p:SPRITES) if(p.coin==coin && !(p.position.method_1025(eye)<.2)){ Quaternionf r=new Quaternionf().rotateY((float)p.spin).rotateX((float)(Math.sin(p.spin*.7)*.6)).rotateZ((float)(Math.cos(p.spin)*.28)); class_243 local=p.position.method_1020(eye); int c=Colors.alpha(-1,p.alpha); if(coin) coin(out,matrices,local,r,size,c); else note(out,matrices,local,r,size,p.spin,c); rendered++; } BUFFER.method_22993(); }
        lastDrawNanos = System.nanoTime()-start;
    }

    /**
     * Sprites with alpha at or below 0.005 are dropped before sorting.
     */
    private static void queue(class_243 p,double s,boolean c,double a){if(a>.005)SPRITES.add(new Sprite(p,s,c,a));}
    /** Draws a bill as a wavy strip of four quads. */
    private static void note(class_4588 out,class_4587 matrices,class_243 p,Quaternionf r,double size,double spin,int c){
        // Each strip covers a quarter of the 0.58*size width and the 0.29*size height. z is a sine
        // of x shifted by spin, so neighbouring strips meet at equal depth, and u runs from 0 to 1
        // across the four strips.
        for(int i=0;i<4;i++){float x0=i/4f-.5f,x1=(i+1)/4f-.5f;float z0=(float)(Math.sin(x0*4f+spin)*.045*size),z1=(float)(Math.sin(x1*4f+spin)*.045*size);point(out,matrices,p,r,x0*.58*size,.145*size,z0,i/4f,0,c);point(out,matrices,p,r,x0*.58*size,-.145*size,z0,i/4f,1,c);point(out,matrices,p,r,x1*.58*size,-.145*size,z1,(i+1)/4f,1,c);point(out,matrices,p,r,x1*.58*size,.145*size,z1,(i+1)/4f,0,c);}}
    /** A double-sided coin face with a 16-segment rim. */
    private static void coin(class_4588 out,class_4587 matrices,class_243 p,Quaternionf r,double size,int c){double cr=.155*size,t=.025*size;for(int side:new int[]{-1,1}){point(out,matrices,p,r,-cr,cr,side*t,0,0,c);point(out,matrices,p,r,-cr,-cr,side*t,0,1,c);point(out,matrices,p,r,cr,-cr,side*t,1,1,c);point(out,matrices,p,r,cr,cr,side*t,1,0,c);}for(int i=0;i<16;i++){double a=i*Math.PI/8.0,next=(i+1)*Math.PI/8.0,ca=Math.cos(a)*cr,sa=Math.sin(a)*cr,cb=Math.cos(next)*cr,sb=Math.sin(next)*cr;point(out,matrices,p,r,ca,sa,-t,.25f,.25f,c);point(out,matrices,p,r,cb,sb,-t,.3f,.25f,c);point(out,matrices,p,r,cb,sb,t,.3f,.3f,c);point(out,matrices,p,r,ca,sa,t,.25f,.3f,c);} }
    /**
     * The offset is rotated by r and added to p, then emitted through the pose matrix with its uv
     * and packed colour.
     */
    private static void point(class_4588 out,class_4587 matrices,class_243 p,Quaternionf r,double x,double y,double z,float u,float v,int color){Vector3f v3=new Vector3f((float)x,(float)y,(float)z).rotate(r); out.method_22918(matrices.method_23760().method_23761(),(float)p.field_1352+v3.x,(float)p.field_1351+v3.y,(float)p.field_1350+v3.z).method_22913(u,v).method_39415(color);}
    private LarpEffects(){}
}
