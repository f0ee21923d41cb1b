/*
 * Turns the quads that HaloDesigns reports for a style into coloured, depth-sorted faces and
 * queues them as one textured GUI mesh, projected through a tilted 3D matrix built from the
 * current 2D pose. draw reads the halo and performance settings on every call, so changes show at
 * once. Mesh supplies a fixed pipeline and texture and writes four UV-mapped vertices per face.
 */
package dev.daldebex.visuals.gui.screens;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.cosmetics.HaloDesigns;
import dev.daldebex.visuals.rendering.shaders.GuiAccess;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1044;
import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;

// Draws the halo design's wedges as depth-sorted, textured quads projected into the preview box.
final class HaloPreview {
    /**
     * Time is 0 when animation is off, otherwise seconds times speed. Each quad's alpha comes from
     * opacity, its RGB is scaled by lift, and its depth is the mean corner z, sorted so the lowest
     * z is drawn first. The 2D pose becomes a 4x4 matrix that is centred at 57% of the box height,
     * then scaled by min(0.40w, 0.62h)/max(0.5, radius+0.1) and tilted 0.58 rad about X. For
     * example, 200x100 with radius 1 gives 62/1.1≈56.4. Z is scaled by 0, which flattens depth
     * after sorting.
     */
    static void draw(class_332 gui,String style,int x,int y,int w,int h){VisualConfig.ModuleState s=VisualsByDaldebex.config().module("halo");double time=VisualsByDaldebex.config().module("performance").text("animation").equals("Off")?0:System.nanoTime()/1.0E9*s.number("speed");ArrayList<Face>faces=new ArrayList<>();HaloDesigns.draw(style,s.number("radius"),s.number("thickness"),time,(a,b,c,d,up,lift)->{int color=s.flag("rainbow")?Colors.rainbow(up+time):Colors.mix(s.color("color"),s.color("secondary"),.5+.5*Math.sin(up*Math.PI*2-time));int tint=((int)(s.number("opacity")*255))<<24;for(int shift=0;shift<=16;shift+=8)tint|=((int)(((color>>shift)&255)*lift))<<shift;faces.add(new Face(new HaloDesigns.Point[]{a,b,c,d},tint,(a.z()+b.z()+c.z()+d.z())/4));});faces.sort(Comparator.comparingDouble(Face::depth));Matrix3x2fStack stack=gui.method_51448();Matrix4f m=new Matrix4f().m00(stack.m00()).m01(stack.m01()).m10(stack.m10()).m11(stack.m11()).m30(stack.m20()).m31(stack.m21());float scale=(float)(Math.min(w*.40,h*.62)/Math.max(.5,s.number("radius")+.1));m.translate(x+w*.5f,y+h*.57f,0).scale(scale,scale,0).rotateX(.58f);GuiAccess access=(GuiAccess)(Object)gui;class_8030 clip=new class_8030(x,y,w,h).method_71523(stack);class_8030 scissor=access.visuals$clip();if(scissor!=null){clip=clip.method_49701(scissor);if(clip==null)return;}access.visuals$state().method_70919(new Mesh(m,List.copyOf(faces),clip));}
    /**
     * The texture is looked up each time the mesh asks for it. Corners 0 to 3 get UVs (0,0),
     * (1,0), (1,1) and (0,1), so each HaloDesigns quad must list its points in that winding.
     */
    record Mesh(Matrix4f matrix,List<Face>faces,class_8030 scissorArea) implements class_11244{public RenderPipeline comp_4055(){return class_10799.field_56883;}public class_11231 comp_4056(){class_1044 texture=class_310.method_1551().method_1531().method_4619(class_2960.method_60655("visualbyaxolbtc","textures/crafted/metal.png"));return class_11231.method_70900(texture.method_71659(),texture.method_75484());}public class_8030 comp_4069(){return scissorArea;}public void method_70917(class_4588 buffer){for(Face face:faces){int corner=0;for(HaloDesigns.Point p:face.points())buffer.method_22918(matrix,(float)p.x(),(float)p.y(),(float)p.z()).method_22913((corner==1||corner==2)?1:0,corner++>=2?1:0).method_39415(face.color());}}public class_8030 comp_4274(){return scissorArea;}}record Face(HaloDesigns.Point[]points,int color,double depth){}
    private HaloPreview(){}
}
