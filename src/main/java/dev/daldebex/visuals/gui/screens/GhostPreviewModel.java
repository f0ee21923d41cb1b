/*
 * Draws a box with a slanted top and side, or a grid of smaller boxes that thin out as a dissolve
 * value rises, as flat coloured quads in a single custom GUI element. part collects Face quads
 * through cube, copies the current 2D pose, builds a padded screen-space bounds rectangle cut to
 * any active clip, and queues a Mesh on the GUI's render state. The Mesh later maps each quad's
 * four corners through that stored pose and writes them with the quad's colour. shade darkens a
 * colour by scaling its RGB channels and keeps its alpha.
 */
package dev.daldebex.visuals.gui.screens;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.daldebex.visuals.rendering.shaders.GuiAccess;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;

final class GhostPreviewModel {
    // Preview-only mesh submission so dissolving spans share one draw. While dissolving, the part is split
    // into a hashed grid of cells that drop out as dissolve rises.
    static void part(class_332 gui,double x,double y,double w,double h,double yRotation,double dissolve,int seed,int color,double cutoff){
        ArrayList<Face> faces=new ArrayList<>();
        if(dissolve<.01)cube(faces,x,y,w,h,yRotation,color,cutoff);
        else{
            // Four columns, with the row count following the aspect ratio but never below four:
            // w=10, h=30 gives (int)(3*4)=12 rows, while w=20, h=10 gives 2, raised to 4.
            int columns=4,rows=Math.max(4,(int)(h/w*columns)); for(int row=0;row<rows;row++)for(int col=0;col<columns;col++){
                // Integer hash of row, column and seed, where int overflow wraps. The same seed
                // gives the same pattern every frame, so cells disappear in a fixed order as
                // dissolve grows.
                int value=(row*73428767)^(col*912931)^(seed*19349663);
                value^=value>>>13;
                value*=1274126177;
                value^=value>>>16;
                // The low 16 bits map to 0..1, and a cell vanishes once dissolve reaches its
                // threshold, so cells with low thresholds go first.
                double threshold=(value&0xFFFF)/65535.0;
                if(threshold<dissolve)continue;
                double progress=threshold-dissolve;
                // Cells within 1/12 of vanishing darken toward 72% brightness: progress .05 gives
                // blend .6 and brightness .72+.28*.6=.888.
                double blend=Math.clamp(progress*12,0,1);
                cube(faces,x+col*w/columns,y+row*h/rows,w/columns,h/rows,yRotation,shade(color,.72+.28*blend),cutoff);
            }
        }
        GuiAccess access=(GuiAccess)gui;
        // The pose is copied so that later changes to the GUI's matrix stack don't move the queued
        // mesh.
        Matrix3x2f modelView=new Matrix3x2f(gui.method_51448());
        // Padding covers the extrusion that cube adds: yRotation=10 starts the box 6 left and 4 up
        // and grows it by 12 in each size.
        class_8030 bounds=new class_8030((int)Math.floor(x-yRotation*.6),(int)Math.floor(y-yRotation*.4),(int)Math.ceil(w+yRotation+2),(int)Math.ceil(h+yRotation+2)).method_71523(modelView);
        class_8030 scissor=access.visuals$clip();
        if(scissor!=null){
            bounds=bounds.method_49701(scissor);
            // An empty intersection with the clip means nothing is visible, so nothing is queued.
            if(bounds==null)return;
        }
        access.visuals$state().method_70919(new Mesh(modelView,List.copyOf(faces),bounds));
    }
    // Simple isometric extrusion: top, side and front faces, clipped at the cutoff line.
    static void cube(List<Face> faces,double x,double y,double x1,double y1,double yRotation,int color,double cutoff){
        // The bottom edge is capped at cutoff: y=10, y1=20, cutoff=25 draws rows 10 to 25, and a
        // cutoff at or above y adds no faces.
        double clippedY1=Math.min(y+y1,cutoff); if(clippedY1<=y)return;
        // The back edge shifts 0.52*yRotation right and 0.30*yRotation up: yRotation=10 moves it
        // 5.2 right and 3 up.
        double xRotation=yRotation*.52,zRotation=-yRotation*.30;
        faces.add(new Face(new float[]{(float)x,(float)y,(float)(x+xRotation),(float)(y+zRotation),(float)(x+x1+xRotation),(float)(y+zRotation),(float)(x+x1),(float)y},shade(color,1)));
        // The right side face sits at 48% brightness, and its lower back corner is also held at
        // the cutoff.
        faces.add(new Face(new float[]{(float)(x+x1),(float)y,(float)(x+x1+xRotation),(float)(y+zRotation),(float)(x+x1+xRotation),(float)Math.min(clippedY1+zRotation,cutoff),(float)(x+x1),(float)clippedY1},shade(color,.48)));
        faces.add(new Face(new float[]{(float)x,(float)y,(float)(x+x1),(float)y,(float)(x+x1),(float)clippedY1,(float)x,(float)clippedY1},shade(color,.80)));
    }

    /**
     * method_70917 writes four vertices per face from the eight floats, four x,y pairs, applying
     * the 2D affine pose at z=0. Both bounds accessors return the same clipped rectangle.
     */
    record Mesh(Matrix3x2f pose,List<Face> faces,class_8030 scissorArea) implements class_11244{ public RenderPipeline comp_4055(){return class_10799.field_56879;}public class_11231 comp_4056(){return class_11231.method_70899();}public class_8030 comp_4069(){return scissorArea;}public void method_70917(class_4588 buffer){for(Face face:faces)for(int i=0;i<8;i+=2){float x=face.points()[i],y=face.points()[i+1];buffer.method_22912(pose.m00()*x+pose.m10()*y+pose.m20(),pose.m01()*x+pose.m11()*y+pose.m21(),0).method_39415(face.color());}}public class_8030 comp_4274(){return scissorArea;}}
    /**
     * Each channel is multiplied and truncated: 0xFF808080 at 0.5 becomes 0xFF404040.
     */
    static int shade(int color,double brightness){return (color&0xFF000000)|((int)(((color>>16)&255)*brightness)<<16)|((int)(((color>>8)&255)*brightness)<<8)|(int)((color&255)*brightness);}record Face(float[]points,int color){}
    private GhostPreviewModel(){}
}
