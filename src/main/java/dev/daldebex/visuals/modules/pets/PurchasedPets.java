/*
 * Keeps one client-side pet that follows the player, and draws GUI previews of catalog pets. On
 * each client tick, tick reads the "pets" module settings and creates or reuses a single entity
 * for the chosen Kind. It picks a target near the owner and moves the pet toward it with
 * box-checked ground or air steps, leaving previous and position as the start and end points of
 * that tick. At END_EXTRACTION, extract blends those two points by the partial tick and builds
 * renderState, which the BEFORE_ENTITIES hook draws; a null renderState draws nothing. preview
 * keeps its own per-name entity cache, which is reset when client.field_1687 changes.
 */
package dev.daldebex.visuals.modules.pets;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10017;
import net.minecraft.class_10059;
import net.minecraft.class_10067;
import net.minecraft.class_12075;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1428;
import net.minecraft.class_1440;
import net.minecraft.class_1451;
import net.minecraft.class_1453;
import net.minecraft.class_1463;
import net.minecraft.class_1493;
import net.minecraft.class_1510;
import net.minecraft.class_1621;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3730;
import net.minecraft.class_4019;
import net.minecraft.class_4587;
import net.minecraft.class_5321;
import net.minecraft.class_5762;
import net.minecraft.class_7924;
import net.minecraft.class_8030;
import net.minecraft.class_9334;
import net.minecraft.class_9791;

import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class PurchasedPets {
    /**
     * hover is added to the target height, and a value of 0 selects the ground path everywhere
     * (snapping, groundStep, onGround flag, split interpolation); scale multiplies the "size"
     * setting; hops enables the render bob; the size of variants bounds the index in applyVariant.
     */
    public record Kind(String name, class_1299<?> type, boolean baby, float scale, float hover, boolean hops, List<String> variants) {}
    /**
     * The varargs become an immutable List, so kinds given no variant names get an empty list and
     * applyVariant then clamps every index to 0.
     */
    private static Kind kind(String name, class_1299<?> type, boolean baby, float scale, float hover, boolean hops, String... variants) { return new Kind(name, type, baby, scale, hover, hops, List.of(variants)); }
    /**
     * The list lives in a nested holder class, so the JVM builds it on the first call that touches
     * Catalog; Slime, Bee, Allay, Ghastling and Mini Dragon have no variant names.
     */
    private static final class Catalog { static final List<Kind> ALL = List.of(kind("Fox", class_1299.field_17943, true, 1.35F, 0F, false, "Red", "Snow"), kind("Kitten", class_1299.field_16281, true, 1.4F, 0F, false, "Tabby", "Black", "Red", "Siamese", "British", "Calico", "Persian", "Ragdoll", "White", "Jellie", "All Black"), kind("Puppy", class_1299.field_6055, true, 1.3F, 0F, false, "Pale", "Spotted", "Snowy", "Black", "Ashen", "Rusty", "Woods", "Chestnut", "Striped"), kind("Bunny", class_1299.field_6140, false, 1.1F, 0F, true, "Brown", "White", "Black", "Splotched", "Gold", "Salt", "Killer"), kind("Axolotl", class_1299.field_28315, false, 0.9F, 0F, false, "Pink", "Brown", "Gold", "Cyan", "Blue"), kind("Chick", class_1299.field_6132, true, 1.5F, 0F, false, "Temperate", "Warm", "Cold"), kind("Panda Cub", class_1299.field_6146, true, 1F, 0F, false, "Normal", "Lazy", "Worried", "Playful", "Brown", "Weak", "Aggressive"), kind("Slime", class_1299.field_6069, false, 0.5F, 0F, true), kind("Parrot", class_1299.field_6104, false, 1F, 1.7F, false, "Red", "Blue", "Green", "Cyan", "Gray"), kind("Bee", class_1299.field_20346, false, 0.9F, 1.6F, false), kind("Allay", class_1299.field_38384, false, 1F, 1.6F, false), kind("Ghastling", class_1299.field_59668, true, 0.85F, 2.4F, false), kind("Mini Dragon", class_1299.field_6116, false, 0.07F, 1.9F, false)); }
    /**
     * Entries from SlimeModel.VARIANTS come first; find returns null for any of them that does not
     * equal a catalog name exactly.
     */
    public static final String[] NAMES = Stream.concat(Arrays.stream(SlimeModel.VARIANTS), Stream.of("Fox", "Kitten", "Puppy", "Bunny", "Axolotl", "Chick", "Panda Cub", "Slime", "Parrot", "Bee", "Allay", "Ghastling", "Mini Dragon")).toArray(String[]::new);
    /**
     * Linear scan with case-sensitive equals; the first match wins and an unknown or null-matching
     * name yields null.
     */
    public static Kind find(String name) { return Catalog.ALL.stream().filter(k -> k.name.equals(name)).findFirst().orElse(null); }
    public static boolean selected() { return find(VisualsByDaldebex.visualModule("pets").text("variant")) != null; }
    /**
     * entity is the one live pet, reused across ticks; world and current hold the field_1687 and
     * Kind it was built for, so a change to either forces a rebuild; variant -1 means no variant
     * has been applied to the current entity.
     */
    private static class_1309 entity; private static Kind current; private static Object world; private static int variant=-1;
    /**
     * previous and position are this tick's start and end points that extract blends;
     * ownerPrevious is last tick's owner position (null until the second tick); clock grows by .05
     * per animated tick; heading is in radians; renderState, renderPosition and renderScale pass
     * data from extract to the draw hook.
     */
    private static class_243 position, previous, ownerPrevious; private static float yaw; private static double clock, heading; private static boolean following,moving; private static class_10017 renderState; private static class_243 renderPosition; private static float renderScale; private static final Map<String, class_1309> PREVIEWS = new HashMap<>(); private static Object previewWorld; private static final Map<String, Integer> PREVIEW_TICKS = new HashMap<>();

    /**
     * Both hooks are needed: extraction fills renderState each frame and the before-entities pass
     * draws it, so with only the draw hook nothing would show.
     */
    public static void init() {
        WorldRenderEvents.END_EXTRACTION.register(context -> extract());
        WorldRenderEvents.BEFORE_ENTITIES.register(context -> {
            // The pose is translated by renderPosition minus field_63078, so the pet is placed
            // relative to the camera point, then scaled uniformly; push and pop keep the shared
            // matrix stack balanced for later rendering.
            if (renderState == null) return; class_310 client=class_310.method_1551(); class_12075 camera=new class_12075(); camera.field_63078=client.field_1773.method_19418().method_71156(); camera.field_63081=client.field_1773.method_19418().method_23767(); camera.field_63079=true; class_4587 matrices=context.matrices(); matrices.method_22903(); matrices.method_61958(renderPosition.method_1020(camera.field_63078)); matrices.method_22905(renderScale,renderScale,renderScale); client.method_1561().method_72976(renderState,camera,0,0,0,matrices,context.commandQueue()); matrices.method_22909();
        });
    }

    /**
     * Returns null when method_5883 produces nothing; the flags are set once here, the baby flag
     * comes from the Kind, and any class_1621 gets method_7161(1, true).
     */
    private static class_1309 create(class_310 client, Kind kind) {
        class_1309 living = (class_1309) kind.type.method_5883(client.field_1687, class_3730.field_16462); if (living == null) return null; living.method_5803(true); living.method_5875(true); if (living instanceof class_1308 mob) mob.method_5977(true); if (living instanceof class_1296 baby) baby.method_7217(kind.baby); if (living instanceof class_1621 slime) slime.method_7161(1, true); return living;
    }

    public static void tick(class_310 client) {
        // Any missing world or player, a disabled module or an unknown kind clears all motion and
        // render state; world is still updated, and the entity == null check on the next tick
        // forces a fresh create.
        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("pets"); Kind kind = find(settings.text("variant")); if (client.field_1687 == null || client.field_1724 == null || !settings.enabled || kind == null) { entity = null; ownerPrevious = null; previous = position = null; following = false; renderState = null; current = null; world = client.field_1687; return; }
        // When method_1493 is true, the tick stops here and leaves position and previous as they
        // are, so extract keeps drawing the last step.
        if (client.method_1493()) return; if (world != client.field_1687 || current != kind || entity == null) { world = client.field_1687; current = kind; entity = create(client,kind); ownerPrevious = previous = position = null; following = false; variant=-1; } if (entity == null) return;
        // fresh is read after a rebuild has nulled position, so a new entity counts as fresh; the
        // variant is reapplied only when the stored integer changes.
        boolean fresh = position == null; int importedVariant = settings.integer("importedVariant"); if (variant != importedVariant) { applyVariant(entity, kind, importedVariant); variant = importedVariant; }
        if (settings.flag("animated")) clock += .05;
        // The first tick takes the player's yaw as heading; later ticks let travelHeading steer it
        // from the owner's x/z motion. forward is (-sin, 0, cos), so heading 0 gives (0,0,1) and
        // side (-1,0,0). target = owner + forward*ahead + side*"side" + hover up, and for a Kitten
        // at size 1 the scale is 1.4.
        class_243 owner = client.field_1724.method_73189(); double dx = ownerPrevious == null ? 0 : owner.field_1352 - ownerPrevious.field_1352, dz = ownerPrevious == null ? 0 : owner.field_1350 - ownerPrevious.field_1350; heading = ownerPrevious == null ? Math.toRadians(client.field_1724.method_36454()) : PetFollowMath.travelHeading(heading, dx, dz); class_243 forward = new class_243(-Math.sin(heading),0,Math.cos(heading)), side = new class_243(-forward.field_1350,0,forward.field_1352); double ahead = PetFollowMath.forwardOffset(settings.text("position"), settings.number("distance")); class_243 target = owner.method_1019(forward.method_1021(ahead)).method_1019(side.method_1021(settings.number("side"))).method_1031(0,kind.hover,0); float scale = (float) settings.number("size") * kind.scale;
        // Ground pets snap to a free floor spot when spawning or after the owner teleports
        if (kind.hover == 0F && (position == null || ownerPrevious != null && PetFollowMath.ownerTeleported(owner.method_1025(ownerPrevious)))) { class_243 safe = safeGround(client, target, scale); if (safe == null) safe = safeGround(client, owner, scale); if (safe == null) { ownerPrevious=previous=position=null; following=false; renderState=null; return; } position = safe; } else if (position == null || ownerPrevious != null && PetFollowMath.ownerTeleported(owner.method_1025(ownerPrevious))) position = target; double ownerSpeed = ownerPrevious == null ? 0 : owner.method_1020(ownerPrevious).method_37267(); ownerPrevious = owner; previous = position; class_243 delta = target.method_1020(position); if (kind.hover == 0F) delta = new class_243(delta.field_1352,0,delta.field_1350); double distance = delta.method_1033(); following = PetFollowMath.following(following, distance); moving = following && distance > 1.0E-3; class_243 next = moving ? position.method_1019(delta.method_1021(PetFollowMath.followStep(distance, ownerSpeed)/distance)) : position; if (kind.hover == 0F) position = groundStep(client,position,next,target,scale); else position = airStep(client,position,next,target,scale); moving = position.method_1020(previous).method_37268() > 1.0E-4; class_243 look = moving ? position.method_1020(previous) : owner.method_1020(position); if (look.method_37268() > 1.0E-3) yaw = (float) Math.toDegrees(PetFollowMath.turn(Math.toRadians(yaw), Math.atan2(-look.field_1352, look.field_1350), .18));
        // previous goes into the prior-coordinate fields and position into method_33574, with
        // method_18799 given the one-tick step. Each prior rotation field copies its current value
        // before the new yaw is written, and on a fresh pet the prior fields are set to modelYaw
        // so the first frame does not turn from a default angle. class_1510 models get 180 degrees
        // added.
        entity.field_6014 = previous.field_1352; entity.field_6036 = previous.field_1351; entity.field_5969 = previous.field_1350; entity.method_18799(position.method_1020(previous)); entity.field_6038 = previous.field_1352; entity.field_5971 = previous.field_1351; entity.field_5989 = previous.field_1350; entity.method_33574(position); float modelYaw = yaw + (entity instanceof class_1510 ? 180 : 0); entity.field_5982 = entity.method_36454(); entity.field_6259 = entity.method_5791(); entity.field_6220 = entity.field_6283; entity.method_36456(modelYaw); entity.field_6283 = modelYaw; entity.method_5847(modelYaw); entity.method_24830(kind.hover == 0F); if (settings.flag("animated")) entity.field_6012++; if (fresh) { entity.field_5982 = modelYaw; entity.field_6259 = modelYaw; entity.field_6220 = modelYaw; } animate(entity,kind,(float)clock,PetAnimationMath.limbSpeed(position.method_1020(previous).method_37267(),settings.flag("animated"))); if (fresh) settleAnimation(entity);
    }

    /**
     * The box is centred on p in x/z, starts .01 above p and uses the shared entity's size; for
     * width .6 at scale 1.4 the radius is .42, and radius and height never drop below .12 and .2.
     */
    private static class_238 body(class_243 p, float scale) { float radius = Math.max(.12F, entity.method_17681()*scale*.5F), height = Math.max(.2F, entity.method_17682()*scale); return new class_238(p.field_1352-radius,p.field_1351+.01,p.field_1350-radius,p.field_1352+radius,p.field_1351+height,p.field_1350+radius); }

    // Searches rings of growing radius around the target for a floor spot the pet fits on
    private static class_243 safeGround(class_310 client, class_243 target, float scale) {
        // Ring 0 tests only the target; rings 1 to 4 test 12 points 30 degrees apart at .65 per
        // ring, up to 2.6 out, so 49 probes in all. A floor more than 1.05 above the target is
        // rejected, and the first accepted probe is returned, so nearer rings win.
        for (int ring=0; ring<=4; ring++) for (int i=0;i<(ring==0?1:12);i++) { double angle=i*Math.PI/6, radius=ring*.65; class_243 probe=target.method_1031(Math.cos(angle)*radius,0,Math.sin(angle)*radius), floor=PetTerrain.floor(client,probe,Math.max(.12,entity.method_17681()*scale*.5)); if (floor!=null && floor.field_1351-target.field_1351<=1.05 && client.field_1687.method_8587(null,body(floor,scale))) return floor; }
        // tick then clears the pet's state and tries again on the next tick.
        return null;
    }

    // Tries the step straight ahead and turned aside, keeping the free one that ends closest to the target
    private static class_243 groundStep(class_310 client, class_243 from, class_243 next, class_243 target, float scale) {
        // Angles are radians (0, ±.55, ±1.1, ±1.57); best starts at from, so if every candidate
        // fails the pet stays put this tick.
        class_243 movement=next.method_1020(from), best=from; double score=Double.POSITIVE_INFINITY; for (double angle: new double[]{0,.55,-.55,1.1,-1.1,1.57,-1.57}) {
            // The step is rotated in x/z. A rise over 1.05 is rejected and a drop is capped at .25
            // per tick. A step up lifts in place before moving; otherwise it moves level first,
            // and both swept boxes must pass method_8587. The cost adds .06 per radian of turn, so
            // a .55 turn landing at squared distance .95 (cost .983) beats a straight step at 1.0.
            double co=Math.cos(angle), si=Math.sin(angle); class_243 probe=from.method_1031(movement.field_1352*co-movement.field_1350*si,0,movement.field_1352*si+movement.field_1350*co), floor=PetTerrain.floor(client,probe,Math.max(.12,entity.method_17681()*scale*.5)); if (floor==null || floor.field_1351-from.field_1351>1.05 || !client.field_1687.method_8587(null,body(floor,scale))) continue; if (floor.field_1351<from.field_1351-.25) floor=new class_243(floor.field_1352,from.field_1351-.25,floor.field_1350); class_243 corner=floor.field_1351>from.field_1351?new class_243(from.field_1352,floor.field_1351,from.field_1350):new class_243(floor.field_1352,from.field_1351,floor.field_1350); class_238 path=body(from,scale).method_991(body(corner,scale)); if (!client.field_1687.method_8587(null,path) || !client.field_1687.method_8587(null,body(corner,scale).method_991(body(floor,scale)))) continue; double cost=floor.method_1020(target).method_37268()+Math.abs(angle)*.06; if (cost<score) { score=cost; best=floor; }
        }
        return best;
    }

    /**
     * Tiny moves (squared length under 1e-10) return from unchanged. The 5 turns by 3 lifts give
     * 15 candidates, each checked on its swept box grown by .08, and each turn radian adds .06 and
     * each unit of lift .2 to method_1025 of candidate and target.
     */
    private static class_243 airStep(class_310 client, class_243 from, class_243 next, class_243 target, float scale) { class_243 delta=next.method_1020(from), best=from; if (delta.method_1027()<1.0E-10) return from; double score=Double.POSITIVE_INFINITY; for (double angle: new double[]{0,.55,-.55,1.1,-1.1}) for (double lift: new double[]{0,.15,-.15}) {double co=Math.cos(angle),si=Math.sin(angle); class_243 candidate=from.method_1031(delta.field_1352*co-delta.field_1350*si,delta.field_1351+lift,delta.field_1352*si+delta.field_1350*co); if(client.field_1687.method_8587(null,body(from,scale).method_991(body(candidate,scale)).method_1014(.08))){double cost=candidate.method_1025(target)+Math.abs(angle)*.06+Math.abs(lift)*.2; if(cost<score){score=cost;best=candidate;}}} return best; }

    /**
     * Copies each current animation value into its prior slot so the first drawn frame does not
     * blend from defaults; a class_1510 also gets 64 method_61483 calls with its current height
     * and yaw.
     */
    private static void settleAnimation(class_1309 living) {
        if (living instanceof class_1510 dragon) { dragon.field_7019=dragon.field_7030; for (int i=0;i<64;i++) dragon.field_52493.method_61483(living.method_23318(),living.method_36454()); }
        if (living instanceof class_1453 parrot) { parrot.field_6829=parrot.field_6818; parrot.field_6827=parrot.field_6819; }
        if (living instanceof class_1428 chicken) { chicken.field_6736=chicken.field_6741; chicken.field_6738=chicken.field_6743; }
    }
    /**
     * Every field pair is shifted (prior = current) before the new value is written, so blending
     * always spans one step. The values are time*1.4, time*12 with 1.0, and time*5 with 0.4, and
     * all kinds pass speed to field_42108.
     */
    private static void animate(class_1309 living, Kind kind, float time, float speed) {
        if (living instanceof class_1510 dragon) { dragon.field_7019=dragon.field_7030; dragon.field_7030=time*1.4F; dragon.field_52493.method_61483(living.method_23318(),living.method_36454()); }
        if (living instanceof class_1453 parrot) { parrot.field_6829=parrot.field_6818; parrot.field_6818=time*12.0F; parrot.field_6827=parrot.field_6819; parrot.field_6819=1.0F; }
        if (living instanceof class_1428 chicken) { chicken.field_6736=chicken.field_6741; chicken.field_6741=time*5.0F; chicken.field_6738=chicken.field_6743; chicken.field_6743=0.4F; }
        living.field_42108.method_48568(speed,.4F,1.0F);
    }

    /**
     * renderState is cleared first, so any failed guard below leaves the draw hook with nothing.
     * Comparing current with the selected kind hides a pet whose kind changed since the last tick.
     */
    private static void extract() {
        renderState = null; class_310 client = class_310.method_1551(); VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("pets");
        if (entity == null || position == null || previous == null || client.field_1687 == null || !settings.enabled || current != find(settings.text("variant"))) return;
        // Ground pets split the blend into horizontal and vertical progress based on rise, while
        // hovering pets use p for both. p*.05 matches the per-tick clock step, so the bob (±.08)
        // and hop (0 to .13) phases run on without jumps between ticks. The hop applies only while
        // the pet moved.
        float p = client.method_61966().method_60637(false); double rise=position.field_1351-previous.field_1351, horizontal=current.hover==0F?PetFollowMath.horizontalProgress(p,rise):p, vertical=current.hover==0F?PetFollowMath.verticalProgress(p,rise):p; renderPosition = new class_243(previous.field_1352 + (position.field_1352-previous.field_1352)*horizontal, previous.field_1351 + rise*vertical, previous.field_1350 + (position.field_1350-previous.field_1350)*horizontal); if (current.hover>0F&&settings.flag("animated")) renderPosition=renderPosition.method_1031(0,Math.sin((clock+p*.05)*2.6)*.08,0); if (current.hops&&position.method_1025(previous)>1.0E-4&&settings.flag("animated")) renderPosition=renderPosition.method_1031(0,Math.abs(Math.sin((clock+p*.05)*8))*.13,0); renderScale = (float) settings.number("size") * current.scale; renderState = client.method_1561().method_72977(entity, p); renderState.field_53337 = null; renderState.field_61820 = 15728880; if(renderState instanceof class_10059 rabbit) rabbit.field_53552=PetAnimationMath.hop(clock + p*.05,moving,settings.flag("animated")); if(renderState instanceof class_10067 slime) slime.field_53574=settings.flag("animated")?(float)Math.sin(clock*8)*.18F:0F;
    }

    /**
     * With no client.field_1687 there is nothing to build the entity from, so the kind's
     * class_1826 icon is drawn at 2x; the -16 offset centres the scaled 32-unit square in the box.
     */
    public static void preview(class_332 graphics, String name, int x, int y, int w, int h) {
        class_310 client = class_310.method_1551(); Kind kind = find(name); if (kind == null) return; if (client.field_1687 == null) { class_1826 icon = class_1826.method_8019(kind.type); if (icon != null) { Matrix3x2fStack matrices=graphics.method_51448(); matrices.pushMatrix(); matrices.translate(x + w*.5F - 16, y + h*.5F - 16); matrices.scale(2,2); graphics.method_51427(new class_1799(icon),0,0); matrices.popMatrix(); } return; }
        // Cached previews were built against the old field_1687, so both maps are dropped together
        // when it changes.
        if(previewWorld != client.field_1687) { PREVIEWS.clear(); PREVIEW_TICKS.clear(); previewWorld = client.field_1687; }
        // If create returns null, computeIfAbsent stores nothing, so the next frame tries again.
        class_1309 living = PREVIEWS.computeIfAbsent(name, key -> create(client,kind)); if (living == null) return;
        applyVariant(living, kind, VisualsByDaldebex.config().module("pets").integer("importedVariant"));
        boolean animated = VisualsByDaldebex.config().module("pets").flag("animated");
        // Seconds wrapped at 3600, times 20 and .45, give 9 ticks a second; at 10.5 s that is
        // 94.5, so tick 94, partial .5 and time 4.725. Without animation, everything stays at 0.
        double previewTicks = animated ? System.nanoTime() / 1_000_000_000D % 3600D * 20D * .45D : 0D;
        int tick = (int)previewTicks; float partial = (float)(previewTicks - tick); float time = (float)(previewTicks / 20D);
        float facing = living instanceof class_1510 ? 180F : 0F; living.method_36456(facing); living.field_5982 = facing; living.method_5847(facing); living.field_6259 = facing; living.field_6283 = facing; living.field_6220 = facing; living.method_24830(kind.hover == 0F);
        // Animation advances only when the integer tick changes, so several frames within one tick
        // reuse the same state; the first frame for a name also settles the prior values.
        Integer lastTick = PREVIEW_TICKS.put(name, tick); if (lastTick == null || lastTick.intValue() != tick) { living.field_6012 = tick; animate(living, kind, tick / 20F, 0F); if (lastTick == null) settleAnimation(living); }
        class_10017 state = client.method_1561().method_72977(living, partial); state.field_61820 = 15728880; state.field_53337 = null; if(state instanceof class_10059 rabbit) rabbit.field_53552=0F; if(state instanceof class_10067 slime) slime.field_53574 = (float)Math.sin(time * 8F) * 0.18F;
        // bounds is mapped through the current GUI matrix before sizing, and PetPreviewLayout gets
        // a flag for the Mini Dragon type; the model pivots around half its height.
        class_8030 bounds = new class_8030(x, y, w, h).method_71523(graphics.method_51448()); float previewScale = PetPreviewLayout.scale(bounds.comp_1196(), bounds.comp_1197(), living.method_17681(), living.method_17682(), kind.type == class_1299.field_6116); graphics.method_70856(state, previewScale, new Vector3f(0,living.method_17682()*.5F,0), new Quaternionf().rotationZ(3.1415927F).rotateY(2.8915927F), null, bounds.method_49620(), bounds.method_49618(), bounds.method_49621(), bounds.method_49619());
    }

    /**
     * The index is clamped to [0, size-1], so an empty list gives 0 and an index of 15 for Puppy
     * gives 8 ("Striped"). The first matching type branch wins, and types with no branch are left
     * unchanged. The id arrays follow the Kind's display order, and a registry id that is not
     * found leaves the component unchanged.
     */
    private static void applyVariant(class_1309 living, Kind kind, int index) { int v=Math.clamp(index,0,Math.max(0,kind.variants.size()-1)); if(living instanceof class_4019) living.method_66653(class_9334.field_56148, class_4019.class_4039.values()[v]); else if(living instanceof class_1463) living.method_66653(class_9334.field_56134, class_1463.class_7990.values()[v]); else if(living instanceof class_5762) living.method_66653(class_9334.field_56140, class_5762.class_5767.values()[v]); else if(living instanceof class_1453) living.method_66653(class_9334.field_56150, class_1453.class_7989.values()[v]); else if(living instanceof class_1440 panda) { class_1440.class_1443 gene=class_1440.class_1443.values()[v]; panda.method_6529(gene); panda.method_6547(gene);} else if(living instanceof class_1451) { String[] ids={"tabby","black","red","siamese","british_shorthair","calico","persian","ragdoll","white","jellie","all_black"}; living.method_73183().method_30349().method_30530(class_7924.field_41259).method_10223(class_2960.method_60656(ids[v])).ifPresent(value -> living.method_66653(class_9334.field_56141, value)); } else if(living instanceof class_1493) { String[] ids={"pale","spotted","snowy","black","ashen","rusty","woods","chestnut","striped"}; living.method_73183().method_30349().method_30530(class_7924.field_49772).method_10223(class_2960.method_60656(ids[v])).ifPresent(value -> living.method_66653(class_9334.field_56146, value)); } else if(living instanceof class_1428) { String[] ids={"temperate","warm","cold"}; living.method_66653(class_9334.field_56595, new class_9791(class_5321.method_29179(class_7924.field_56596, class_2960.method_60656(ids[v])))); } }

    /**
     * Only static members are used, so no instance is ever made.
     */
    private PurchasedPets() {}
}
