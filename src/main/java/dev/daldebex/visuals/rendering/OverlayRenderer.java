/*
 * Draws the per-frame screen overlay: entity boxes and nametags, the ItemEsp and HitEffects
 * passes, block or crosshair highlights, and letterbox bars. render first calls PROJECTION.begin
 * for the frame's tick, because every later projection depends on it. Each 3D box then goes
 * through box, which projects its eight corners into the shared POINTS array and draws the chosen
 * style inside their 2D bounding rectangle. POINTS, PROJECTED_A and PROJECTED_B are static scratch
 * state shared by all methods, so only one render pass may run at a time. Later draws paint over
 * earlier ones, so the letterbox bars end up on top.
 */
package dev.daldebex.visuals.rendering;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.modules.combat.HitEffects;
import dev.daldebex.visuals.modules.entity.EntityVisuals;
import dev.daldebex.visuals.modules.entity.ItemEsp;
import dev.daldebex.visuals.modules.world.BlockHighlights;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3726;
import net.minecraft.class_3965;

public final class OverlayRenderer {
    public static final Projection PROJECTION = new Projection();
    /**
     * Reusable corner slots filled by box; the Wireframe branch reads them back after projection.
     */
    private static final Projection.Point[] POINTS = new Projection.Point[8];
    private static final Projection.Point PROJECTED_A = new Projection.Point();
    private static final Projection.Point PROJECTED_B = new Projection.Point();
    /**
     * Corner index pairs for the twelve cube edges: a loop over corners 0-3 (the z1 face), a loop
     * over 4-7 (the z2 face), then four joins between the faces.
     */
    private static final int[][] EDGES = {{0,1},{1,3},{3,2},{2,0},{4,5},{5,7},{7,6},{6,4},{0,4},{1,5},{2,6},{3,7}};

    static { for (int i = 0; i < 8; i++) POINTS[i] = new Projection.Point(); }

    public static void render(class_332 g, float tick) {
        class_310 c = class_310.method_1551();
        // Nothing is drawn until both c.field_1687 and c.field_1724 are non-null.
        if (c.field_1687 == null || c.field_1724 == null) return;
        PROJECTION.begin(c, tick);
        var cfg = VisualsByDaldebex.config();
        for (EntityVisuals.Target t : EntityVisuals.TARGETS) {
            // Removed entities and class_1542 instances are not boxed in this loop.
            if (t.entity.method_31481() || (Object) t.entity instanceof class_1542) continue;
            var s = t.settings();
            if (!s.enabled || (s.text("depth").equals("Visible Only") && !t.visible)) continue;
            class_243 p = t.entity.method_30950(tick);
            // With fade on, opacity falls linearly with distance but never below 0.08; for
            // example, opacity 1, limit 64 and a target at 48 give 1*(1-48/64)=0.25, while at 64
            // or beyond it stays 0.08.
            double half = t.entity.method_17681() / 2.0; double alpha = s.number("opacity") * (s.flag("fade") ? Math.max(0.08, 1.0 - t.distance / s.number("distance")) : 1.0);
            int color = Colors.alpha(EntityVisuals.color(t), alpha);
            String style = s.text("style");
            // The box spans the entity's width centred on its interpolated position, from its feet
            // up by its height; bloom is scaled by Quality.glow().
            box(g, p.field_1352 - half, p.field_1351, p.field_1350 - half, p.field_1352 + half, p.field_1351 + t.entity.method_17682(), p.field_1350 + half, style, color, s.number("width"), s.number("fill"), s.number("bloom") * Quality.glow(), s.number("radius"), s.color("secondary"), s.text("gradient"));
            if (cfg.on("nametags")) nametag(g, t, p);
        }
        ItemEsp.render(g, PROJECTION);
        if (cfg.on("blocks")) {
            var s = cfg.module("blocks"); int count = 0;
            if (s.text("mode").equals("Nearby blocks")) for (BlockHighlights.Highlight h : BlockHighlights.nearest(c)) {
                // The cap is at least 32; an entityCap of 40 gives 80. count rises before the
                // depth check, so skipped hidden blocks still use up the cap.
                if (count++ >= Math.max(32, Quality.entityCap()*2)) break; class_2338 p = h.pos();
                if (s.flag("depth") && !BlockHighlights.visible(h)) continue;
                // Empty shapes have no bounds and are skipped. fade eases to zero over the last 4
                // blocks: with a limit of 24, a block at 22 gives (24-22)/4=0.5, and anything past
                // the limit clamps to 0.
                class_2680 state = c.field_1687.method_8320(p); class_265 shape = state.method_26172(c.field_1687, p, class_3726.method_16195(c.field_1724)); if (shape.method_1110()) continue; class_238 box = shape.method_1107(); double distance = Math.sqrt(p.method_10262(c.field_1724.method_24515())); double fade = Math.clamp((s.number("distance")-distance)/4,0,1); int color = Colors.alpha(h.color(), s.number("opacity")*fade);
                String style=s.text("style");
                // Shape bounds are block-relative, so the block coordinates are added; blocks use
                // a fixed fill of 0.15, half glow, radius 3 and a vertical gradient.
                box(g,p.method_10263()+box.field_1323,p.method_10264()+box.field_1322,p.method_10260()+box.field_1321,p.method_10263()+box.field_1320,p.method_10264()+box.field_1325,p.method_10260()+box.field_1324,style,color,s.number("width"),0.15,Quality.glow()*0.5,3,h.color(),"Vertical");
                // Beam and Distance Label extras need the block centre to project and be visible.
                if (PROJECTION.project(p.method_10263()+.5,p.method_10264()+.5,p.method_10260()+.5,PROJECTED_A)&&PROJECTED_A.visible){
                    // The beam runs from the centre to a point 20 above the block's base.
                    if(style.equals("Beam")&&PROJECTION.project(p.method_10263()+.5,p.method_10264()+20,p.method_10260()+.5,PROJECTED_B))Glass.glowLine(g,PROJECTED_A.x,PROJECTED_A.y,PROJECTED_B.x,PROJECTED_B.y,2,color,Quality.glow());
                    // The label is the distance truncated to whole metres.
                    if(style.equals("Distance Label"))Glass.center(g,((int)Math.sqrt(p.method_10262(c.field_1724.method_24515())))+"m",(float)PROJECTED_A.x,(float)PROJECTED_A.y,color);
                }
            }
            // Crosshair: the block the client's hit result names, in the crosshair style (Corners is the Corner Box style).
            // It is the first block on the view ray, so it is seen whether or not "Visible only" is on.
            else if (c.field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332) {
                class_2338 p = hit.method_17777(); class_265 shape = c.field_1687.method_8320(p).method_26172(c.field_1687, p, class_3726.method_16195(c.field_1724));
                String style = s.text("targetStyle").equals("Corners") ? "Corner Box" : s.text("targetStyle"); int color = Colors.alpha(s.color("color"), s.number("opacity"));
                // The secondary colour equals the main one, so a Gradient target style shows a
                // single hue.
                if (!shape.method_1110()) { class_238 box = shape.method_1107(); box(g,p.method_10263()+box.field_1323,p.method_10264()+box.field_1322,p.method_10260()+box.field_1321,p.method_10263()+box.field_1320,p.method_10264()+box.field_1325,p.method_10260()+box.field_1324,style,color,s.number("width"),0.15,Quality.glow()*0.5,3,color,"Vertical"); }
            }
        }
        HitEffects.render(g, PROJECTION);
        // Bar height is a fraction of screen height; for example, 0.1 on 1080 gives 108-pixel bars
        // top and bottom, and anything that truncates to 0 draws nothing.
        if (cfg.on("lens")) { int bar=(int)(PROJECTION.height*cfg.module("lens").number("letterbox")); if(bar>0){g.method_25294(0,0,PROJECTION.width,bar,0xFF030407);g.method_25294(0,PROJECTION.height-bar,PROJECTION.width,PROJECTION.height,0xFF030407);} }
    }

    public static void box(class_332 g, double x1,double y1,double z1,double x2,double y2,double z2,String style,int color,double width,double fill,double glow,double radius,int secondary,String gradient) {
        // Glow Outline draws nothing through this path.
        if (style.equals("Glow Outline")) return;
        double minX=1e9,minY=1e9,maxX=-1e9,maxY=-1e9;boolean in=false;
        // Corner index bits choose the x, y and z bound: bit 0 -> x, bit 1 -> y, bit 2 -> z.
        for(int i=0;i<8;i++){var p=POINTS[i];if(!PROJECTION.project((i&1)==0?x1:x2,(i&2)==0?y1:y2,(i&4)==0?z1:z2,p))return;in|=p.visible;minX=Math.min(minX,p.x);minY=Math.min(minY,p.y);maxX=Math.max(maxX,p.x);maxY=Math.max(maxY,p.y);}
        // Draws only when at least one corner is visible and the rectangle is no larger than twice
        // the screen in either direction.
        if(!in||maxX-minX>PROJECTION.width*2||maxY-minY>PROJECTION.height*2)return;
        float x=(float)minX,y=(float)minY,w=(float)(maxX-minX),h=(float)(maxY-minY);
        // Rectangles under one pixel wide or tall are dropped.
        if(w<1||h<1)return;
        switch(style){
            case "Neon Outline"->{if(glow>0)outline(g,x,y,w,h,color,width,glow);}
            // The fill alpha is scaled by the colour's own alpha byte; for example, alpha 0x80
            // with fill 0.15 gives about 0.075.
            case "Filled","Filled Glow"->{Glass.rounded(g,x,y,w,h,2,Colors.alpha(color,fill*((color>>>24)/255.0)));outline(g,x,y,w,h,color,width,glow);}
            case "Soft Outline"->{Glass.rounded(g,x,y,w,h,3,Colors.alpha(color,fill*.45));outline(g,x,y,w,h,Colors.mix(color,0xFFFFFFFF,.45),width,glow*.35);}
            // Draws three rounded layers that grow outward by radius each step, widest first, each
            // at 0.025*glow alpha.
            case "Soft Aura"->{for(int i=3;i>0;i--)Glass.rounded(g,x-(float)radius*i,y-(float)radius*i,w+(float)radius*i*2,h+(float)radius*i*2,8,Colors.alpha(color,.025*glow));}
            // Each corner's arms are a quarter of the shorter side. Bit 0 of i picks the left or
            // right edge and bit 1 the top or bottom, and the sign flips so the arms point inward.
            case "Corner Box","Corner Boxes"->{double a=Math.min(w,h)*.25;for(int i=0;i<4;i++){double cx=(i&1)==0?x:x+w,cy=(i&2)==0?y:y+h;Glass.glowLine(g,cx,cy,cx+((i&1)==0?a:-a),cy,width,color,glow);Glass.glowLine(g,cx,cy,cx,cy+((i&2)==0?a:-a),width,color,glow);}}
            // Only Glowing passes glow to the edges; Wireframe adds the 0-7 and 1-6 diagonals at
            // 45% alpha.
            case "3D Box","Wireframe","Box","Outline","Glowing","Beam","Distance Label"->{for(int[]e:EDGES){var a=POINTS[e[0]];var b=POINTS[e[1]];Glass.glowLine(g,a.x,a.y,b.x,b.y,width,color,style.equals("Glowing")?glow:0);}if(style.equals("Wireframe")){Glass.line(g,POINTS[0].x,POINTS[0].y,POINTS[7].x,POINTS[7].y,width,Colors.alpha(color,.45));Glass.line(g,POINTS[1].x,POINTS[1].y,POINTS[6].x,POINTS[6].y,width,Colors.alpha(color,.45));}}
            // A stick figure at fixed fractions of the rectangle: a head dot, spine, arms meeting
            // at 30% height, and legs from 64% height.
            case "Skeleton"->{double cx=x+w/2;Glass.dot(g,cx,y+h*.13,Math.max(2,w*.24),color,0);Glass.line(g,cx,y+h*.24,cx,y+h*.64,width,color);Glass.line(g,x+w*.1,y+h*.5,cx,y+h*.3,width,color);Glass.line(g,x+w*.9,y+h*.5,cx,y+h*.3,width,color);Glass.line(g,cx,y+h*.64,x+w*.2,y+h,width,color);Glass.line(g,cx,y+h*.64,x+w*.8,y+h,width,color);}
            // Draws twelve segments per side, blending from color toward secondary while keeping
            // color's alpha; segment 6 has t=0.5, an even mix.
            case "Gradient"->{for(int i=0;i<12;i++){double t=i/12.0;int tint=Colors.alpha(Colors.mix(color,secondary,t),(color>>>24)/255.0);if(gradient.equals("Horizontal")){Glass.line(g,x+w*t,y,x+w*(t+1/12.0),y,width,tint);Glass.line(g,x+w*t,y+h,x+w*(t+1/12.0),y+h,width,tint);}else{Glass.line(g,x,y+h*t,x,y+h*(t+1/12.0),width,tint);Glass.line(g,x+w,y+h*t,x+w,y+h*(t+1/12.0),width,tint);}}}
            case "Minimal"->Glass.line(g,x,y+h,x+w,y+h,width,color);
            // Unrecognised styles fall back to a plain rectangle outline.
            default->outline(g,x,y,w,h,color,width,glow);
        }
    }
    private static void outline(class_332 g,double x,double y,double w,double h,int color,double width,double glow){Glass.glowLine(g,x,y,x+w,y,width,color,glow);Glass.glowLine(g,x+w,y,x+w,y+h,width,color,glow);Glass.glowLine(g,x+w,y+h,x,y+h,width,color,glow);Glass.glowLine(g,x,y+h,x,y,width,color,glow);}

    private static void nametag(class_332 g, EntityVisuals.Target t, class_243 p) {
        // Skipped beyond the nametag distance, when hidden with depth on, or when there is no
        // label.
        var s = VisualsByDaldebex.config().module("nametags"); if (t.distance>s.number("distance")||(s.flag("depth")&&!t.visible)||t.label==null) return;
        // Anchored 0.25 above the top of the entity.
        if(!PROJECTION.project(p.field_1352,p.field_1351+t.entity.method_17682()+.25,p.field_1350,PROJECTED_A)||!PROJECTED_A.visible)return;
        // A scale setting of 1 gives 0.65, which is kept within 0.35 to 0.85; at distance 200 the
        // factor is max(0.8, 0.5)=0.8, so 0.52. Labels wider than 170 are cut to 160 plus an
        // ellipsis, and 12 is added for padding.
        float scale=(float)(Math.clamp(s.number("scale")*.65,.35,.85)*Math.max(.8,1-t.distance/400)); String label=t.label; if(Glass.textWidth(label)>170)label=class_310.method_1551().field_1772.method_1714(Glass.label(label),160).getString()+"…"; int w=Glass.textWidth(label)+12;
        // The panel is drawn around the translated and scaled origin; the matching popMatrix comes
        // at the end of the next line.
        g.method_51448().pushMatrix();g.method_51448().translate((float)PROJECTED_A.x,(float)PROJECTED_A.y);g.method_51448().scale(scale,scale);Glass.rounded(g,-w/2f,-11,w,15,3,Colors.alpha(0x191420,s.number("opacity")*.8));Glass.text(g,label,-w/2f+6,-8,0xFFF2EDF9);
        // The health bar scales by method_6032()/method_6063() clamped to 0..1; the four armour
        // slots sit at x -32, -16, 0 and 16; and at most three effect names are joined with " · ".
        if(t.entity instanceof class_1309 l){if(s.flag("health"))Glass.rounded(g,-w/2f+8,3,(w-16)*Math.max(0,Math.min(1,l.method_6032()/l.method_6063())),1,0,0xFF94DDAB);if(s.flag("armor"))for(int x=-32,e=0;e<4;x+=16,e++)g.method_51427(l.method_6118(new class_1304[]{class_1304.field_6169,class_1304.field_6174,class_1304.field_6172,class_1304.field_6166}[e]),x,-33);if(s.flag("held"))g.method_51427(l.method_6047(),w/2+4,-15);if(s.flag("status")&&!l.method_6026().isEmpty())Glass.center(g,l.method_6026().stream().limit(3).map(a-> a.method_5579().comp_349().method_5560().getString()).reduce((a,b)->a+" · "+b).orElse(""),0,10,0xFFB8AACD);}g.method_51448().popMatrix();
    }
    private OverlayRenderer(){}
}
