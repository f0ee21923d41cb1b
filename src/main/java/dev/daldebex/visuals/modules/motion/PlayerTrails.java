/*
 * Generates and draws translucent trail effects behind nearby players, either as camera-facing
 * sprite puffs or as ribbon strips. tick resets all state when the world, the style or the enabled
 * setting changes, prunes expired entries, then walks the nearest eligible players, recording
 * positions in TRACKS and spawning puffs into PUFFS or appending points to RIBBONS. render, hooked
 * by init onto the end of the main world pass, animates each puff, sorts them back to front and
 * writes quads through drawPuff into a dedicated buffer and render layer. Both read time from the
 * shared EffectClock, and the static eye vector steers billboard orientation.
 */
package dev.daldebex.visuals.modules.motion;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.rendering.CraftedSprites;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.util.Colors;
import dev.daldebex.visuals.util.EffectClock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

public final class PlayerTrails {
    /**
     * MAX is the upper bound on live puffs; LAT and LON are the band and segment counts of the
     * sphere grid below.
     */
    private static final int MAX=128,LAT=6,LON=10;
    /**
     * Holds (LAT+1)*(LON+1) = 77 points so that sphere can index the closing row and column
     * without wrapping.
     */
    private static final double[][] UNIT=new double[(LAT+1)*(LON+1)][3];
    // unit-sphere vertices on a latitude/longitude grid
    static{for(int a=0;a<=LAT;a++)for(int b=0;b<=LON;b++){double lat=-Math.PI/2+a*Math.PI/LAT,lon=b*Math.PI*2/LON;UNIT[a*(LON+1)+b]=new double[]{Math.cos(lat)*Math.cos(lon),Math.sin(lat),Math.cos(lat)*Math.sin(lon)};}}
    /**
     * Last sampled position and spacing remainder per player, used to interpolate puffs between
     * consecutive ticks.
     */
    private static final Map<UUID,Track> TRACKS=new HashMap<>();
    /**
     * A puff stores its spawn origin; position and distance are rewritten every frame by render,
     * and phase randomises both the curl start and the animation frame.
     */
    private static final class Puff{final class_243 origin;class_243 position;final double born,life,phase,size;double distance;final boolean local;Puff(class_243 o,double b,double l,double s,boolean local){origin=o;born=b;life=l;size=s;this.local=local;phase=RANDOM.nextDouble()*Math.PI*2;}}
    private static final List<Puff> PUFFS=new ArrayList<>();
    /**
     * Reused scratch list so render can sort by distance without reordering PUFFS, whose order
     * tick relies on for oldest-first eviction.
     */
    private static final List<Puff> SORTED=new ArrayList<>(MAX);
    private static final EffectClock CLOCK=new EffectClock();
    private static final Random RANDOM=new Random();
    /**
     * Identity of the last world seen; comparing it against the client's current world detects
     * world switches.
     */
    private static Object world;
    private static String style="";
    /**
     * Billboard target used by drawPuff; render sets it to the origin because puff positions are
     * camera-relative by then.
     */
    private static class_243 eye=class_243.field_1353;
    private static final int[][] SMOKE_COLORS=new int[17][17];
    /**
     * A 2 MiB allocator backing the private immediate buffer; it is closed when the client stops.
     */
    private static final class_9799 ALLOCATOR=new class_9799(1<<21);
    private static final class_4597.class_4598 BUFFERS=class_4597.method_22991(ALLOCATOR);
    /**
     * Translucent blending, depth test without depth writes and no culling let overlapping sprites
     * blend in either winding, which is why render sorts puffs back to front.
     */
    private static final class_1921 LAYER=RenderLayerAccessor.visuals$of("trailfx_player_trails",class_12247.method_75927(RenderPipeline.builder().withLocation(class_2960.method_60655("trailfx","pipeline/player_trails")).withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite")).withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite")).withUniform("DynamicTransforms",class_10789.field_60031).withUniform("Projection",class_10789.field_60031).withSampler("Sampler0").withVertexFormat(class_290.field_1575,VertexFormat.class_5596.field_27382).withBlend(BlendFunction.TRANSLUCENT).withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST).withDepthWrite(false).withCull(false).build()).method_75934("Sampler0",CraftedSprites.ATLAS).method_75937().method_75929(1<<21).method_75938());
    private static final class RibbonPoint{final class_243 position;final double born;final boolean local;RibbonPoint(class_243 position,double born,boolean local){this.position=position;this.born=born;this.local=local;}}
    private static final Map<UUID,ArrayDeque<RibbonPoint>> RIBBONS=new HashMap<>();
    /**
     * Quads emitted in the latest frame; each draw helper increments it and render resets it to
     * zero.
     */
    public static int renderedQuads;
    private PlayerTrails(){}
    public static void init(){WorldRenderEvents.END_MAIN.register(c->render(c.matrices()));ClientLifecycleEvents.CLIENT_STOPPING.register(c->ALLOCATOR.close());}
    /**
     * Both tick and render take time from this one clock so that puff ages computed in each agree;
     * the flag is set when there is no world or method_1493 is true.
     */
    private static double now(class_310 c){return CLOCK.sample(System.nanoTime(),c.field_1687==null||c.method_1493());}
    public static void tick(class_310 client){double t=now(client);var s=VisualsByDaldebex.visualModule("playertrails");
        // Any change of world, style or enabled state drops every puff, track and ribbon, so
        // effects of one style are never drawn as another; while disabled this clears on every
        // call.
        if(world!=client.field_1687||!s.enabled||!style.equals(s.text("style"))){TRACKS.clear();PUFFS.clear();RIBBONS.clear();world=client.field_1687;style=s.text("style");}
        if(client.field_1687==null||client.field_1724==null||!s.enabled)return;
        // A puff is removed once its life has run out, when its owner's group is switched off, or
        // when its origin lies more than 64 blocks (4096 squared) from the local player.
        PUFFS.removeIf(p->t-p.born>=p.life||(p.local?!s.flag("local"):!s.flag("others"))||p.origin.method_1025(client.field_1724.method_73189())>4096);
        // Ribbon points expire against the current lifetime setting, so shortening it trims
        // existing ribbons at once; emptied deques are then dropped.
        RIBBONS.values().forEach(points->points.removeIf(p->t-p.born>=s.number("lifetime")||(p.local?!s.flag("local"):!s.flag("others"))));RIBBONS.entrySet().removeIf(e->e.getValue().isEmpty());
        // While method_1493 is true, pruning still runs but nothing new is spawned.
        if(client.method_1493())return;
        // Cap scales MAX by the quality factor clamped to 1, with a floor of 24: factor 0.5 gives
        // 64, factor 0.1 gives 12, which is raised to 24.
        int cap=Math.max(24,(int)(MAX*Math.min(1,Quality.factor())));
        while(PUFFS.size()>cap)PUFFS.removeFirst();
        // Copied so the sort below leaves the world's own list untouched.
        List<class_742>players=new ArrayList<>(client.field_1687.method_18456());
        // local player first, then nearest players
        players.sort(Comparator.comparingDouble(p->p==client.field_1724?-1:client.field_1724.method_5858(p)));
        // budget limits puff spawns across all players this tick to roughly 12; tracked counts
        // accepted players.
        Set<UUID>seen=new HashSet<>();int budget=12,tracked=0;
        // Skips players whose group is off, and those failing any of the player checks or farther
        // than 48 blocks.
        for(class_742 player:players){boolean local=player==client.field_1724;if((local?!s.flag("local"):!s.flag("others"))||player.method_7325()||!player.method_5805()||player.method_5767()||player.method_5765()||player.method_5858(client.field_1724)>48*48)continue;
            // Because the list is sorted local first and then nearest, stopping after 12 accepted
            // players drops the farthest ones.
            if(tracked++>=12)break;class_243 pos=player.method_73189();seen.add(player.method_5667());Track prev=TRACKS.get(player.method_5667());
            // Ribbons follow a point 0.8 above the feet; a jump of more than 6 blocks, as from a
            // teleport, restarts the ribbon rather than drawing a long streak.
            if(style.equals("Ribbon")){var points=RIBBONS.computeIfAbsent(player.method_5667(),id->new ArrayDeque<>());class_243 center=pos.method_1031(0,.8,0);if(!points.isEmpty()&&points.getLast().position.method_1022(center)>6)points.clear();
                // A point is added only after 0.025 blocks of movement, and the oldest points are
                // evicted so no ribbon exceeds 240 points.
                if(points.isEmpty()||points.getLast().position.method_1022(center)>.025){while(points.size()>=240)points.removeFirst();points.addLast(new RibbonPoint(center,t,local));}
                // Ribbon mode needs no spacing remainder, so the track stores zero carry.
                TRACKS.put(player.method_5667(),new Track(pos,0));continue;}
            // Stays zero for a player's first tick, which only records a position so the next tick
            // has a segment to fill.
            double carry=0;
            // Spacing is 0.19 blocks divided by density (density 2 gives 0.095); the previous
            // remainder is carried forward so spacing stays even across ticks, and at most min(4,
            // budget) puffs are requested.
            if(prev!=null){double d=pos.method_1022(prev.position),spacing=.19/s.number("density");var emission=TrailMotion.emit(d,prev.carry,spacing,Math.min(4,budget));carry=emission.remainder();
                // Each puff sits at its interpolated fraction of the segment, jittered by up to
                // 0.06 horizontally and lifted 0.18 to 0.32 blocks.
                for(int i=0;i<emission.count();i++){class_243 p=prev.position.method_35590(pos,TrailMotion.fraction(d,prev.carry,spacing,i,emission.count())).method_1031((RANDOM.nextDouble()-.5)*.12,.18+RANDOM.nextDouble()*.14,(RANDOM.nextDouble()-.5)*.12);
                    // only spawn in loaded chunks at positions without a collision shape
                    if(client.field_1687.method_8393(class_3532.method_15357(p.field_1352)>>4,class_3532.method_15357(p.field_1350)>>4)&&client.field_1687.method_8320(class_2338.method_49638(p)).method_26220(client.field_1687,class_2338.method_49638(p)).method_1110()){while(PUFFS.size()>=cap)PUFFS.removeFirst();PUFFS.add(new Puff(p,t,s.number("lifetime"),(.16+RANDOM.nextDouble()*.08)*s.number("size"),local));budget--;}}}
            // Saves the new remainder so the next tick continues spacing from where this one
            // stopped.
            TRACKS.put(player.method_5667(),new Track(pos,carry));}
        // Players not accepted this tick lose their track and ribbon, so a returning player starts
        // fresh instead of bridging a gap.
        TRACKS.keySet().retainAll(seen);RIBBONS.keySet().retainAll(seen);}
    public static int count(){return PUFFS.size();}
    /**
     * The quad counter resets on every call, even when nothing is drawn.
     */
    private static void render(class_4587 poseStack){var c=class_310.method_1551();double t=now(c);renderedQuads=0;var s=VisualsByDaldebex.visualModule("playertrails");
        // Skips drawing while the world differs from the one tick last saw, which avoids drawing
        // state that tick has not yet cleared.
        if(c.field_1687==null||c.field_1687!=world||!s.enabled)return;
        if(style.equals("Ribbon")){renderRibbons(poseStack,c,t,s);return;}
        // Positions become camera-relative below, so the billboard target eye is the origin.
        if(PUFFS.isEmpty())return;class_243 camera=c.field_1773.method_19418().method_71156();eye=class_243.field_1353;
        // Curl advances at twice the speed setting; the circle radius is 0.34 for Soul Mist, 0.07
        // for Embers and 0.17 otherwise.
        for(Puff p:PUFFS){double a=Math.max(0,t-p.born),curl=a*s.number("speed")*2,radius=style.equals("Soul Mist")?.34:style.equals("Embers")?.07:.17;
        // Offsets subtract the starting sine and cosine so each puff begins exactly at its origin;
        // Embers rise 1.1 per unit of rise setting, others 0.45; sorting is farthest first for
        // correct translucent blending.
        p.position=p.origin.method_1031((Math.sin(p.phase+curl)-Math.sin(p.phase))*radius,a*s.number("rise")*(style.equals("Embers")?1.1:.45),(Math.cos(p.phase+curl)-Math.cos(p.phase))*radius);p.distance=p.position.method_1025(camera);p.position=p.position.method_1020(camera);}SORTED.clear();SORTED.addAll(PUFFS);SORTED.sort(Comparator.comparingDouble((Puff p)->p.distance).reversed());
        // Custom colours replace the per-style pair; primary is the starting tint and secondary
        // the one it fades toward.
        int primary=s.flag("customColors")?s.color("color"):switch(style){case "Soul Mist"->0xff32dfc8;case "Embers"->0xffff7030;case "Hearts"->0xffff5294;case "Stardust"->0xffbba0ff;default->0xff7b899e;},secondary=s.flag("customColors")?s.color("secondary"):switch(style){case "Soul Mist"->0xffd3bcff;case "Embers"->0xffffe8a0;case "Hearts"->0xffffcee4;case "Stardust"->0xffe8f7ff;default->0xffe1e7ee;};
        poseStack.method_22903();Matrix4f matrix=poseStack.method_23760().method_23761();class_4588 out=BUFFERS.method_73477(LAYER);
        // Alpha goes to zero near the camera: at 0.35 blocks from it alpha is 0, at 0.65 half,
        // from 0.95 full; local puffs hide in first person unless firstPerson is set.
        for(Puff p:SORTED){if((p.local?!s.flag("local"):!s.flag("others"))||p.local&&!s.flag("firstPerson")&&c.field_1690.method_31044().method_31034())continue;double a=Math.max(0,t-p.born),progress=a/p.life,alpha=TrailMotion.fade(a,p.life)*s.number("opacity")*Math.clamp((Math.sqrt(p.distance)-.35)/.6,0,1);if(alpha<.004||p.distance>4096)continue;int tint1=p.local||!s.flag("otherCustomColors")?primary:s.color("otherColor");int tint2=p.local||!s.flag("otherCustomColors")?secondary:s.color("otherSecondary");drawPuff(out,matrix,style,p.position,p.size,p.phase,a,p.life,s.number("speed"),tint1,tint2,alpha);}
        // Flushes the batch before popping the pose the vertices were built with.
        BUFFERS.method_22993();poseStack.method_22909();SORTED.clear();}
    /**
     * Radius grows with life progress through TrailMotion.expansion.
     */
    public static void drawPuff(class_4588 out,Matrix4f matrix,String style,class_243 position,double size,double phase,double age,double life,double speed,int primary,int secondary,double alpha){double progress=age/life,r=size*TrailMotion.expansion(progress);
            // sprite column in the atlas
            int mode=switch(style){case "Soul Mist"->13;case "Embers"->3;case "Hearts"->19;case "Stardust"->18;default->14;};
            // right is world up crossed with the direction to eye, falling back to the x axis when
            // that is vertical; frame cycles through 8 rows at 8 frames per unit of age times
            // speed, offset by phase; tint moves at most 70% toward secondary.
            class_243 right=new class_243(0,1,0).method_1036(eye.method_1020(position).method_1029());if(right.method_1027()<.00001)right=new class_243(1,0,0);else right=right.method_1029();class_243 up=eye.method_1020(position).method_1029().method_1036(right).method_1029();int frame=Math.floorMod((int)(age*speed*8+phase),8);int tint=Colors.alpha(Colors.mix(primary,secondary,progress*.7),alpha);
            // Corners go (-1,-1), (1,-1), (1,1), (-1,1); UVs are inset half a texel inside a
            // 64-pixel cell so neighbouring sprites do not bleed, and v is flipped so the sprite's
            // top is drawn upward.
            for(int i=0;i<4;i++){double u=(i==1||i==2)?1:-1,v=i>=2?1:-1;class_243 p=position.method_1019(right.method_1021(u*r)).method_1019(up.method_1021(v*r));out.method_22918(matrix,(float)p.field_1352,(float)p.field_1351,(float)p.field_1350).method_22913((mode+((float)(.5+((u+1)/2)*63)/64))/24f,(frame+((float)(.5+((1-v)/2)*63)/64))/8f).method_39415(tint);}renderedQuads++;}
    /**
     * Draws with eye placed 6 units along z, then restores eye and the quad counter even if
     * drawing throws, so previews leave world rendering state untouched.
     */
    public static void previewPuff(class_4588 out,Matrix4f matrix,String style,class_243 position,double size,double phase,double age,double life,double speed,int primary,int secondary,double alpha){class_243 savedEye=eye;int savedQuads=renderedQuads;try{eye=new class_243(0,0,6);drawPuff(out,matrix,style,position,size,phase,age,life,speed,primary,secondary,alpha);}finally{eye=savedEye;renderedQuads=savedQuads;}}
    private static void renderRibbons(class_4587 poseStack,class_310 c,double t,VisualConfig.ModuleState s){class_243 camera=c.field_1773.method_19418().method_71156();Matrix4f matrix=poseStack.method_23760().method_23761();class_4588 out=BUFFERS.method_73477(LAYER);
        // Each segment is widened along ab crossed with the direction from its midpoint to the
        // camera, so the strip faces the viewer; width shrinks with the square root of fade, and
        // in first person a local ribbon stops at its first point.
        for(var points:RIBBONS.values()){RibbonPoint previous=null;for(RibbonPoint point:points){if(point.local&&!s.flag("firstPerson")&&c.field_1690.method_31044().method_31034())break;if(previous!=null){class_243 a=previous.position.method_1020(camera),b=point.position.method_1020(camera);double fade=TrailMotion.fade(Math.max(0,t-previous.born),s.number("lifetime"));class_243 ab=b.method_1020(a).method_1029(),normal=ab.method_1036(a.method_1019(b).method_1021(-.5).method_1029());if(normal.method_1027()<1.0E-6)normal=new class_243(0,1,0);else normal=normal.method_1029();normal=normal.method_1021(.085*s.number("size")*Math.sqrt(fade));int tint1=point.local||!s.flag("otherCustomColors")?s.color("color"):s.color("otherColor"),tint2=point.local||!s.flag("otherCustomColors")?s.color("secondary"):s.color("otherSecondary");int tint=s.flag("rainbow")?Colors.rainbow(previous.born*.25):Colors.mix(tint1,tint2,1-fade);tint=Colors.alpha(tint,fade*s.number("opacity"));class_243[]quad={a.method_1019(normal),b.method_1019(normal),b.method_1020(normal),a.method_1020(normal)};int index=0;for(class_243 p:quad){float u=(10f+((index==1||index==2)?63.5f:.5f)/64f)/24f,v=(index++<2?.5f:63.5f)/64f/8f;out.method_22918(matrix,(float)p.field_1352,(float)p.field_1351,(float)p.field_1350).method_22913(u,v).method_39415(tint);}renderedQuads++;}previous=point;}}
        BUFFERS.method_22993();}
    /**
     * Traces the parametric heart curve in 32 steps; front and back faces at z ±0.14 are fan
     * slices written as quads with the centre repeated, and the rim uses a 30% darkened tint.
     */
    private static void heart(class_4588 out,Matrix4f m,class_243 p,double r,double angle,int tint){for(int i=0;i<32;i++){double t=i*Math.PI*2/32,u=(i+1)*Math.PI*2/32,ax=Math.pow(Math.sin(t),3),ay=(13*Math.cos(t)-5*Math.cos(2*t)-2*Math.cos(3*t)-Math.cos(4*t))/17,bx=Math.pow(Math.sin(u),3),by=(13*Math.cos(u)-5*Math.cos(2*u)-2*Math.cos(3*u)-Math.cos(4*u))/17;for(int side:new int[]{-1,1}){double z=side*.14;var q=side==1?new double[][]{{bx,by,z},{ax,ay,z},{0,0,z},{0,0,z}}:new double[][]{{ax,ay,z},{bx,by,z},{0,0,z},{0,0,z}};for(var v:q)heartVertex(out,m,p,r,angle,v,tint);renderedQuads++;}
                var rim=new double[][]{{ax,ay,.14},{bx,by,.14},{bx,by,-.14},{ax,ay,-.14}};for(var v:rim)heartVertex(out,m,p,r,angle,v,(tint&0xff000000)|(Colors.mix(tint,(tint&0xfefefe)>>>1,.3)&0xffffff));renderedQuads++;}}
    /**
     * Rotates the shape point about the vertical axis by angle, then scales by r and offsets by p.
     */
    private static void heartVertex(class_4588 out,Matrix4f m,class_243 p,double r,double angle,double[]v,int tint){double x=v[0]*Math.cos(angle)+v[2]*Math.sin(angle),z=v[2]*Math.cos(angle)-v[0]*Math.sin(angle);out.method_22918(m,(float)(p.field_1352+x*r),(float)(p.field_1351+v[1]*r),(float)(p.field_1350+z*r)).method_39415(tint);}
    /**
     * Each grid cell becomes one quad, with the vertical axis scaled by stretch.
     */
    private static void sphere(class_4588 out,Matrix4f matrix,class_243 p,double r,double stretch,int tint,double alpha){class_243 view=eye.method_1020(p).method_1029();for(int lat=0;lat<LAT;lat++)for(int lon=0;lon<LON;lon++){point(out,matrix,p,r,stretch,UNIT[lat*(LON+1)+lon],tint,alpha,view);point(out,matrix,p,r,stretch,UNIT[(lat+1)*(LON+1)+lon],tint,alpha,view);point(out,matrix,p,r,stretch,UNIT[(lat+1)*(LON+1)+lon+1],tint,alpha,view);point(out,matrix,p,r,stretch,UNIT[lat*(LON+1)+lon+1],tint,alpha,view);renderedQuads++;}}
    /**
     * Shading mixes 64% ambient with light from a fixed direction, and alpha scales by the square
     * root of how much the normal faces view, so the far side fades out.
     */
    private static void point(class_4588 out,Matrix4f matrix,class_243 p,double r,double stretch,double[]n,int tint,double alpha,class_243 view){double light=.64+.36*Math.max(0,n[0]*.3+n[1]*.8+n[2]*.4);double facing=Math.max(0,n[0]*view.field_1352+n[1]*view.field_1351+n[2]*view.field_1350);alpha*=Math.sqrt(facing);out.method_22918(matrix,(float)(p.field_1352+n[0]*r),(float)(p.field_1351+n[1]*r*stretch),(float)(p.field_1350+n[2]*r)).method_1336((int)(((tint>>16)&255)*light),(int)(((tint>>8)&255)*light),(int)((tint&255)*light),(int)(255*alpha));}
    /**
     * Four side faces each get an upper and a lower triangle, written as quads with the tip
     * doubled; tips are 1.6 radii from centre, and lower faces receive 60% of the directional
     * light.
     */
    private static void gem(class_4588 out,Matrix4f m,class_243 p,double r,double angle,int tint){for(int side=0;side<4;side++){double a=angle+side*Math.PI/2,b=a+Math.PI/2;class_243 v=p.method_1031(Math.cos(a)*r,0,Math.sin(a)*r),w=p.method_1031(Math.cos(b)*r,0,Math.sin(b)*r);for(int vertical:new int[]{1,-1}){class_243 tip=p.method_1031(0,vertical*r*1.6,0);class_243 first=vertical==1?w:v,second=vertical==1?v:w;double light=.55+.45*Math.max(0,Math.cos(a+.7))*(vertical==1?1:.6);int face=(tint&0xff000000)|((int)(((tint>>16)&255)*light)<<16)|((int)(((tint>>8)&255)*light)<<8)|(int)((tint&255)*light);for(class_243 q:new class_243[]{first,second,tip,tip})out.method_22918(m,(float)q.field_1352,(float)q.field_1351,(float)q.field_1350).method_39415(face);renderedQuads++;}}}
    /**
     * carry is the distance left over after the last spawned puff, passed back into TrailMotion on
     * the next tick.
     */
    private record Track(class_243 position,double carry){}
}
