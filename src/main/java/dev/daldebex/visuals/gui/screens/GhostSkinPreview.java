/*
 * Renders the current skin as a standalone player model inside a GUI box and animates its body
 * parts for ghost-style effects. draw fills a fresh instance of this render-state subclass with
 * style, progress and phase plus fixed state values, then hands it to the gui with a scale and
 * offset derived from the clipped box. pose, given a model and the state being rendered, first
 * resets six parts. Only when the state is a GhostSkinPreview does it then displace each of those
 * parts by style and fade them late in the progress.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.config.VisualConfig;

import java.util.UUID;

import net.minecraft.class_10055;
import net.minecraft.class_1068;
import net.minecraft.class_1299;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4050;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_8030;
import net.minecraft.class_8685;

import org.joml.Quaternionf;
import org.joml.Vector3f;

// Throwaway render state that carries the ghost animation fields for the preview player.
public final class GhostSkinPreview extends WearablePreview {
    /**
     * These are only read back in pose, which gets them by casting the state it is given.
     */
    private String style; private double progress; private double phase;
    public static void draw(class_332 gui,String style,double progress,double phase,double verticalVelocity,VisualConfig.ModuleState settings,int x,int y,int w,int h){
        // The skin comes from the current player entity when one exists, otherwise from a default
        // chosen by the session UUID, or from a fixed default when there is no UUID.
        class_310 client=class_310.method_1551(); UUID local=client.method_1548().method_44717(); class_8685 skin=client.field_1724!=null?client.field_1724.method_52814():local==null?class_1068.method_62620():class_1068.method_4648(local);
        GhostSkinPreview state=new GhostSkinPreview(); state.style=style; state.progress=progress; state.phase=phase; state.field_58171=class_1299.field_6097; state.field_53528=Integer.MIN_VALUE;
        state.field_53520=new class_8685(skin.comp_1626(),null,null,skin.comp_1629(),skin.comp_1630()); state.field_53454=1; state.field_53453=1; state.field_53330=1.8f; state.field_53329=.6f; state.field_53465=class_4050.field_18076; state.field_53446=155; state.field_61820=0xF000F0; state.field_53546=state.field_53545=state.field_53531=state.field_53530=state.field_53544=state.field_53543=true; state.field_53405=1;
        // The box is taken into screen space through the current pose, and a zero-width or
        // zero-height result draws nothing.
        class_8030 clip=new class_8030(x,y,w,h).method_71523(gui.method_51448()); if(clip.comp_1196()<=0||clip.comp_1197()<=0)return;
        // The model fits 2.7 units of height and 2.8 of width, times a scale setting capped at
        // 1.3. A 100x135 box at scale 1 gives min(50, 35.7)=35.7. Vertical velocity, clamped to
        // -1.8..0.5, shifts the model's offset from 0.92.
        float scale=(float)(Math.min(clip.comp_1197()/2.7,clip.comp_1196()/2.8)*Math.min(1.3,settings.number("scale"))), renderY=(float)Math.clamp(verticalVelocity,-1.8,.5); gui.method_70856(state,scale,new Vector3f(0,.92f-renderY,0),new Quaternionf().rotationZ((float)Math.PI),null,clip.method_49620(),clip.method_49618(),clip.method_49621(),clip.method_49619());
    }
    /**
     * These three fields are reset to 1 on every call, even for other states, because the ghost
     * branch below overwrites them with the fade value.
     */
    public static void pose(class_591 model,class_10055 base){class_630[]parts={model.field_3398,model.field_3391,model.field_3401,model.field_27433,model.field_3392,model.field_3397}; for(class_630 part:parts){part.field_37940=part.field_37939=part.field_37938=1;}
        if(!(base instanceof GhostSkinPreview g))return;
        // Each part starts 0.055 later than the previous one, and local ramps over 1/1.7 of
        // progress: part 2 at t=0.6 gets (0.6-0.36)*1.7=0.408.
        for(int i=0;i<parts.length;i++){class_630 p=parts[i]; double delay=i*.055,t=g.progress,local=Math.clamp((t-.25-delay)*1.7,0,1);
            // Sway grows with t, and parts 2 and 3 are also pushed in opposite directions by
            // 0.22*t.
            switch(g.style){case "Afterglow","Soul","Clean Ascension"->{p.field_3674+=(float)(Math.sin(g.phase*1.3+i)*.055*t);if(i==2||i==3)p.field_3674+=(i==2?-1:1)*t*.22f;}
                // Flooring phase*12 makes the jitter jump in steps instead of moving smoothly.
                case "Glitch"->{double jitter=Math.sin(Math.floor(g.phase*12)+i*19);p.field_3657+=jitter*local*3;p.field_3675+=jitter*local*.4;}
                // Even and odd parts spread in opposite directions, and the squared term makes the
                // displacement speed up.
                case "Freeze / Shatter","Prismatic Burst"->{p.field_3657+=(i%2==0?-1:1)*local*6;p.field_3656+=local*local*12;p.field_3674+=(i%2==0?-1:1)*local;}
                case "Collapse"->{p.field_3656+=local*12;p.field_3674+=(i%2==0?1:-1)*local*1.8;p.field_3654+=local*.8;}
                case "Ash"->p.field_3656+=local*6; default->{}}
            // Inverted smoothstep between t=0.65 and 1: the value stays 1 until 0.65, reaches 0.5
            // at t=0.825 and 0 at t=1.
            double alpha=Math.clamp((t-.65)/.35,0,1);alpha=1-alpha*alpha*(3-2*alpha);p.field_37940=p.field_37939=p.field_37938=(float)alpha;}
        // Reset the overlay layers' transforms.
        for(class_630 part:new class_630[]{model.field_3394,model.field_3483,model.field_3484,model.field_3486,model.field_3482,model.field_3479})part.method_41923();
    }
}
