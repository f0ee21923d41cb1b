/*
 * A clickable text button for the waypoint screens: it paints a rounded glass background whose
 * strength depends on active, hover or focus and accent state, draws its label fitted to its
 * width, and runs its action on a click or on Enter or space, only while active.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;
import org.lwjgl.glfw.GLFW;

final class WaypointControl extends class_339 {
    private final Runnable action;
    private final boolean accent;
    WaypointControl(String label,int x,int y,int width,int height,boolean accent,Runnable action){
        super(x,y,width,height,class_2561.method_43470(label));
        this.accent=accent;
        this.action=action;
    }
    @Override
    protected void method_48579(class_332 g,int mouseX,int mouseY,float delta){
        // Keyboard focus counts as hover, so a focused control shows the same highlight.
        boolean hovered=this.field_22763&&(method_49606()||method_25370());
        // Background alpha is 0.23 when active and hovered, 0.16 for an idle accent control, 0.055
        // for an idle plain one and 0.025 when inactive.
        Glass.rounded(g,method_46426(),method_46427(),field_22758,field_22759,5,Colors.alpha(accent?Theme.accent():Theme.text(),this.field_22763?(hovered?0.23:(accent?0.16:0.055)):0.025));
        StudioChrome.center(g,ConfigUi.fit(method_25369().getString(),field_22758-10),method_46426()+field_22758/2F,method_46427()+(field_22759-9)/2F,this.field_22763?(accent?Theme.accent():Theme.text()):Theme.quiet());
    }
    @Override
    public void method_25348(class_11909 click,boolean doubleClick){
        // Clicks on an inactive control are ignored.
        if(this.field_22763)action.run();
    }
    @Override
    public boolean method_25404(class_11908 input){
        // Enter or space activates the control.
        if(this.field_22763&&(input.comp_4795()==GLFW.GLFW_KEY_ENTER||input.comp_4795()==GLFW.GLFW_KEY_SPACE)){
            action.run();
            return true;
        }
        // Other keys fall through to the default handling.
        return super.method_25404(input);
    }
    @Override
    protected void method_47399(class_6382 output){
        method_37021(output);
    }
}
