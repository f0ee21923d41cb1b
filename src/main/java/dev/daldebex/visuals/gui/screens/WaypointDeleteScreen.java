/*
 * Confirmation dialog for deleting one waypoint. It paints its own dimmed backdrop and a
 * 136-pixel-tall panel with a Keep and a Delete button; available is polled to enable Delete, and
 * confirm runs only if available still holds at press time. Both buttons leave back to the parent
 * screen.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.themes.Theme;

import java.util.function.BooleanSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

final class WaypointDeleteScreen extends class_437 {
    private final class_437 parent;
    private final String name;
    private final BooleanSupplier available;
    private final Runnable confirm;
    private WaypointControl delete;
    private int left, top, w;
    WaypointDeleteScreen(class_437 parent,String name,BooleanSupplier available,Runnable confirm){
        super(class_2561.method_43470("Delete waypoint?"));
        this.parent=parent;
        this.name=name;
        this.available=available;
        this.confirm=confirm;
    }
    @Override
    protected void method_25426(){
        // The panel is at most 360 wide and keeps at least 24 pixels on either side.
        w=Math.min(360,field_22789-48);
        left=(field_22789-w)/2;
        top=(field_22790-136)/2;
        // Two equal buttons with 12-pixel outer margins and a 6-pixel gap: for w = 360 each is 165
        // wide, Keep at left+12 and Delete at left+183.
        WaypointControl keep=method_37063(new WaypointControl("Keep waypoint",left+12,top+100,(w-30)/2,24,false,this::method_25419));
        // Availability is checked again on press, since it may have changed after the active flag
        // was last refreshed.
        delete=method_37063(new WaypointControl("Delete waypoint",left+18+(w-30)/2,top+100,(w-30)/2,24,false,()->{if(available.getAsBoolean()){confirm.run();method_25419();}}));
        method_48265(keep);
        // Runs the refresh once so the first frame already shows Delete's state.
        method_25393();
    }
    @Override
    public void method_25393(){
        delete.field_22763=available.getAsBoolean();
    }
    /**
     * Left empty because the backdrop is painted in method_25394.
     */
    @Override
    public void method_25420(class_332 g,int mouseX,int mouseY,float delta){}
    @Override
    public boolean method_25421(){return false;}
    @Override
    public void method_25394(class_332 g,int mouseX,int mouseY,float delta){
        g.method_25294(0,0,field_22789,field_22790,0xB8080B10);
        StudioChrome.surface(g,left,top,w,136,14,0.97D,false);
        StudioChrome.text(g,field_22785.getString(),left+16,top+17,Theme.text());
        StudioChrome.text(g,ConfigUi.fit(name,w-32),left+16,top+42,Theme.accent());
        // Text is drawn at 0.8 scale, so the fit width is divided by 0.8 to land within w − 32 on
        // screen; the message changes when Delete is disabled.
        StudioChrome.scaled(g,ConfigUi.fit(delete.field_22763?"This removes the saved location and its navigation.":"World changed. Return and reopen the manager.",(int)((w-32)/0.8F)),left+16,top+68,0.8F,Theme.muted());
        super.method_25394(g,mouseX,mouseY,delta);
    }
    /**
     * Both buttons leave through here, back to the screen given at construction.
     */
    @Override
    public void method_25419(){field_22787.method_1507(parent);}
}
