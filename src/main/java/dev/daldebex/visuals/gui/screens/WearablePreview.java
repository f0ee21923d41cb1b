/*
 * Draws a standing player model, wearing the given texture as either a cape or wings, fitted into
 * a rectangle of a GUI. Each call builds a fresh render state. It starts from the local player's
 * skin when one exists, otherwise from the default skin chosen by the profile id. It then sets
 * body, pose and equipment fields and passes the state to the context to draw.
 */
package dev.daldebex.visuals.gui.screens;

import java.util.UUID;

import net.minecraft.class_10055;
import net.minecraft.class_1068;
import net.minecraft.class_12079;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4050;
import net.minecraft.class_8030;
import net.minecraft.class_8685;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class WearablePreview extends class_10055 {
    public static void draw(class_332 context, class_2960 texture, boolean wings,int x,int y,int w,int h){
        final class_310 client=class_310.method_1551();
        final UUID playerId=client.method_1548().method_44717();
        // With no profile id, a fixed default skin is used; otherwise the default skin for that
        // id.
        final class_8685 base = playerId==null?class_1068.method_62620():class_1068.method_4648(playerId);
        final class_8685 local = client.field_1724==null?base:client.field_1724.method_52814();
        final var asset=new class_12079.class_10726(texture,texture);
        final WearablePreview state=new WearablePreview();
        state.field_58171=class_1299.field_6097; state.field_53528=Integer.MIN_VALUE;
        // Copies the other skin fields and puts the asset in exactly one of the two texture slots,
        // chosen by wings.
        state.field_53520= new class_8685(local.comp_1626(), wings?null:asset, wings?asset:null, local.comp_1629(), local.comp_1630());
        state.field_53453=1.0f; state.field_53454=1.0f; state.field_53330=1.8f; state.field_53329=0.6f; state.field_53465=class_4050.field_18076;
        state.field_53446=0.0f;
        state.field_61820=15728880; state.field_53532=true;
        state.field_53543=state.field_53544=state.field_53530=state.field_53531=true;
        state.field_53545=state.field_53546=true; state.field_53415=.2618f;
        state.field_53417=-.4f;
        // An elytra in the chest slot lets the wings asset render.
        state.field_53418=wings?new class_1799(class_1802.field_8833):class_1799.field_8037;
        // Transforms the rectangle by the context's current matrix, so the size and clip use
        // on-screen coordinates.
        class_8030 bounds=new class_8030(x,y,w,h).method_71523(context.method_51448());
        // Fits the model to the tighter axis: comp_1197 = 200 and comp_1196 = 100 give min(93.0,
        // 47.6) = 47.6.
        float scale=Math.min(bounds.comp_1197()/2.15f,bounds.comp_1196()/2.1f);
        // An empty rectangle returns before anything is drawn.
        if(bounds.comp_1196()<=0||bounds.comp_1197()<=0)return;
        // The model is turned half a turn about Z and drawn with the transformed rectangle's edges
        // as its bounds.
        context.method_70856(state,scale,new Vector3f(0.0f,0.92f,0.0f),new Quaternionf().rotationZ(3.1415927f),
            null,bounds.method_49620(),bounds.method_49618(),bounds.method_49621(),bounds.method_49619());
    }
}
