/*
 * Previews enemy animations around a grey blocky figure. Names that AuraKinds recognises go to
 * drawAura, which draws sampled particle sprites. Other names are drawn as strands of line
 * segments from PlayerAnimationShapes. Both paths make two passes: pass 0 draws the parts behind
 * the figure, and pass 1 draws the body boxes and then the front parts over them. All drawing is
 * scissored to the rectangle, and the scissor is released in finally even if drawing throws.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.imported.aura.AuraKinds;
import dev.daldebex.visuals.imported.aura.ImportedAuras;
import dev.daldebex.visuals.modules.entity.PlayerAnimationShapes;
import dev.daldebex.visuals.util.Colors;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

final class PlayerAnimationPreview {
    static void draw(class_332 g, String name, int x, int y, int w, int h) {
    if (AuraKinds.byName(name) != null) {
        drawAura(g, name, x, y, w, h);
        return;
    }
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("enemyanimations");
        // unit fits a figure 2.3 units tall and 3.5 wide, with the feet at 92% of the height.
        double time = VisualsByDaldebex.config().module("performance").text("animation").equals("Off") ? 0 : System.nanoTime() / 1_000_000_000.0 * s.number("speed"); double unit = Math.min(h / 2.3, w / 3.5), cx = x + w * .5, feet = y + h * .92, size = s.number("size");
        int style=PlayerAnimationShapes.index(name); g.method_44379(x,y,x+w,y+h); try { for(int layer=0; layer<2; layer++){
            // The boxes are the head, torso, two arms and two legs, measured up from the feet.
            if(layer==1){box(g,cx-unit*.16,feet-unit*1.8,unit*.32,unit*.32); box(g,cx-unit*.2,feet-unit*1.45,unit*.4,unit*.63); box(g,cx-unit*.34,feet-unit*1.44,unit*.12,unit*.62); box(g,cx+unit*.22,feet-unit*1.44,unit*.12,unit*.62); box(g,cx-unit*.19,feet-unit*.79,unit*.17,unit*.79); box(g,cx+unit*.02,feet-unit*.79,unit*.17,unit*.79);}            double[] a=new double[3], b=new double[3];
            // Each strand is cut into 32 segments. A segment goes to pass 0 (behind) when its
            // endpoint z values sum above 0. Example: z values 0.3 and -0.1 sum to 0.2, so the
            // segment is drawn behind.
            for(int strand=0; strand<PlayerAnimationShapes.strands(style); strand++) for(int i=0;i<32;i++){double u=i/32.0; PlayerAnimationShapes.point(style,strand,u,time,a); PlayerAnimationShapes.point(style,strand,(i+1)/32.0,time,b); int first=a[2]+b[2]>0?0:1; if(first!=layer) continue;
            // The colour blends from primary to secondary by 0.5+0.5·sin(3u+time), so the blend
            // varies along the strand and drifts over time.
            int colour=Colors.alpha(Colors.mix(s.color("color"), s.color("secondary"), .5+.5*Math.sin(u*3+time)), s.number("opacity"));
            // Screen y is feet − (y − 0.22z)·unit·size, so larger z draws lower. Line width is
            // never under 0.7 px.
            CraftedGui.line(g,cx+a[0]*unit*size,feet-(a[1]-a[2]*.22)*unit*size,cx+b[0]*unit*size,feet-(b[1]-b[2]*.22)*unit*size,Math.max(.7,PlayerAnimationShapes.width(style,u)*unit*2),colour);}
        }} finally { g.method_44380(); }
    }
        private static void drawAura(class_332 g, String name, int x, int y, int w, int h) {
            VisualConfig.ModuleState s = VisualsByDaldebex.config().module("enemyanimations");
            // Seconds wrap at 3600 before the speed is applied, which keeps the float clock small.
            // The clock becomes 0 when animation is Off.
            float clock = (float) (System.nanoTime() / 1_000_000_000.0 % 3_600 * s.number("speed"));
            if (VisualsByDaldebex.config().module("performance").text("animation").equals("Off")) clock = 0;
            List<ImportedAuras.Particle> items = ImportedAuras.sample(AuraKinds.byName(name), clock);
            // Sorting by ascending z makes lower z draw first within each pass. Here negative z
            // goes to the behind pass.
            items.sort(Comparator.comparingDouble(ImportedAuras.Particle::z));
            float unit = Math.min(h / 3.2f, w / 3.4f), cx = x + w * .5f, feet = y + h * .88f;
            g.method_44379(x, y, x + w, y + h);
            try { for (int layer = 0; layer < 2; layer++) {
                if (layer == 1) { box(g, cx - unit * .16, feet - unit * 1.8, unit * .32, unit * .32); box(g, cx - unit * .3, feet - unit * 1.45, unit * .6, unit * .65); box(g, cx - unit * .2, feet - unit * .8, unit * .17, unit * .8); box(g, cx + unit * .03, feet - unit * .8, unit * .17, unit * .8); }
                for (ImportedAuras.Particle p : items) {
                    if ((p.z() < 0 ? 0 : 1) != layer) continue;
                    float extent = Math.max(1, p.size() * 2 * unit);
                    Matrix3x2fStack m = g.method_51448();
                    // The 32-px sprite is scaled to extent, which is at least 1 px. A negative
                    // flip mirrors it horizontally.
                    m.pushMatrix(); m.translate(cx + p.x() * unit, feet - p.y() * unit + p.z() * unit * .22f); m.rotate(-p.roll()); m.scale(extent * p.flip() / 32, extent / 32);
                    // The tint is each particle's own colour when auraDesignColors is set,
                    // otherwise the configured colour. Alpha is multiplied by opacity.
                    g.method_25291(class_10799.field_56883, ImportedAuras.texture(p.sprite()), -16, -16, 0, 0, 32, 32, 32, 32, Colors.alpha(s.flag("auraDesignColors") ? p.tint() : s.color("color"), p.alpha() * s.number("opacity")));
                    m.popMatrix();
                }
            } } finally { g.method_44380(); }
        }
    /**
     * Coordinates are truncated to int and filled with opaque grey.
     */
    private static void box(class_332 g,double x,double y,double w,double h){g.method_25294((int)x,(int)y,(int)(x+w),(int)(y+h),0xff414955);} private PlayerAnimationPreview(){}
}
