/*
 * Editor for creating or changing one waypoint. On opening it records the current store, scope and
 * dimension in a WaypointSession; valid() compares those with fresh reads, the mutating buttons
 * and save check it on use, and method_25393 disables those buttons and the text fields once it
 * fails. Save builds a Waypoint from the fields and puts it into the store seen on opening. A
 * ColourPicker overlay, laid out in its own 620×410 space and scaled to the screen, takes all
 * mouse and key input while open.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.gui.components.ColourPicker;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.modules.waypoints.SmartWaypoints;
import dev.daldebex.visuals.modules.waypoints.Waypoint;
import dev.daldebex.visuals.modules.waypoints.WaypointMath;
import dev.daldebex.visuals.modules.waypoints.WaypointSession;
import dev.daldebex.visuals.modules.waypoints.WaypointStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

final class WaypointEditorScreen extends class_437 {
    private final class_437 parent;
    /**
     * Null when creating a new waypoint.
     */
    private final Waypoint original;
    private final WaypointStore origin;
    private final WaypointSession session;
    private final String scope;
    private final String openedDimension;
    /**
     * The waypoint's own dimension, kept even when the player is now elsewhere; openedDimension is
     * where the player was on opening.
     */
    private final String dimension;
    /**
     * Scale the coordinates are stored in; position() converts the player's position from the
     * current dimension's scale to this one.
     */
    private final double coordinateScale;
    private class_342 name,x,y,z,color;
    /**
     * Controls whose action changes state; they are disabled together when the session stops
     * matching.
     */
    private final List<WaypointControl> mutations=new ArrayList<>();
    private boolean enabled;
    private String error="";
    private ColourPicker picker;
    private WaypointLayout layout;

    WaypointEditorScreen(class_437 parent,Waypoint original){
        super(class_2561.method_43470(original==null?"New waypoint":"Edit waypoint"));
        this.parent=parent;
        this.original=original;
        // The session captures what was current on opening, so later checks can tell whether the
        // store, scope or dimension has changed since.
        SmartWaypoints.context();origin=SmartWaypoints.store();scope=SmartWaypoints.scope();openedDimension=SmartWaypoints.dimension();session=new WaypointSession(origin,scope,openedDimension);
        dimension=original==null?openedDimension:original.dimension();coordinateScale=original==null?SmartWaypoints.dimensionScale():original.coordinateScale();
        enabled=original==null||original.enabled();
    }

    private boolean valid(){SmartWaypoints.context();return session.matches(SmartWaypoints.store(),SmartWaypoints.scope(),SmartWaypoints.dimension());}

    @Override
    protected void method_25426(){
        // Typed text is saved before the widgets are replaced (all null on the first init) and
        // restored afterwards; failing that the edited waypoint fills the fields, and a new one
        // gets defaults plus the player's position.
        String oldName=name==null?null:name.method_1882(),oldX=x==null?null:x.method_1882(),oldY=y==null?null:y.method_1882(),oldZ=z==null?null:z.method_1882(),oldColor=color==null?null:color.method_1882();
        // Rebuilding adds fresh controls, so the old list must be emptied first.
        mutations.clear();
        layout=WaypointLayout.editor(field_22789,field_22790);
        int w=layout.width();
        int left=layout.left(),top=layout.top();
        // Three coordinate fields with 6-pixel gaps, Z taking the rounding remainder: for w = 380,
        // third is 122 and Z is 124 wide.
        int third=(w-12)/3;
        // The base field limit is 32 characters; the name allows 48 and the colour 7, exactly
        // "#RRGGBB".
        name=field(left,top+53,w,"Waypoint name");name.method_1880(48);
        x=field(left,top+108,third,"X");y=field(left+third+6,top+108,third,"Y");z=field(left+2*(third+6),top+108,w-2*(third+6),"Z");
        color=field(left,top+157,w-98,"#RRGGBB");color.method_1880(7);
        // The picker starts from the field's colour when it is valid hex, else white.
        button("Pick colour",left+w-92,top+159,92,true,()->{if(valid())picker=new ColourPicker(color.method_1882().matches("#[0-9a-fA-F]{6}")?color.method_1882():"#FFFFFF");});
        button("Use my position",left+w-110,top+82,110,true,this::position);
        // The label is fixed when the control is built, so after flipping enabled the screen asks
        // for a rebuild to show the new state.
        WaypointControl toggle=new WaypointControl(enabled?"Visible: On":"Visible: Off",left+w-96,top+11,96,22,enabled,()->{if(valid()){enabled=!enabled;method_41843();}});
        mutations.add(method_37063(toggle));
        int bottom=top+layout.height()-29;
        button("Cancel",left,bottom,(w-6)/2,false,this::method_25419);
        button("Save waypoint",left+(w+6)/2,bottom,(w-6)/2,true,this::save);
        // Keep typed values when the widgets are rebuilt.
        if(oldName!=null){name.method_1852(oldName);x.method_1852(oldX);y.method_1852(oldY);z.method_1852(oldZ);color.method_1852(oldColor);} else if(original!=null){name.method_1852(original.name());x.method_1852(number(original.x()));y.method_1852(number(original.y()));z.method_1852(number(original.z()));color.method_1852(String.format("#%06X",original.color()));} else{name.method_1852("Waypoint");color.method_1852("#B9A5FF");position();}
        method_48265(name);
        // Applies availability straight away rather than waiting for the next refresh.
        method_25393();
    }

    /**
     * Double.toString always keeps a decimal part, so 12 becomes "12.0".
     */
    private static String number(double value){return Double.toString(value);}
    private class_342 field(int x,int y,int w,String label){ConfigUi.Field field=method_37063(new ConfigUi.Field(x,y,w,label));field.method_1880(32);return field;}
    private WaypointControl button(String label,int x,int y,int w,boolean mutates,Runnable action){
        // Save waypoint is the only accent button; mutating buttons recheck valid() on every
        // press.
        WaypointControl button=method_37063(new WaypointControl(label,x,y,w,22,label.equals("Save waypoint"),()->{if(!mutates||valid())action.run();}));
        if(mutates)mutations.add(button);
        return button;
    }
    /**
     * On failure only the error text is set and the fields keep their values.
     */
    private void position(){
        if(!valid()||field_22787.field_1724==null){error="World changed. Reopen the editor.";return;}
        class_243 pos=field_22787.field_1724.method_73189();
        // X and Z go through WaypointMath.scaled between the current dimension's scale and the
        // waypoint's; Y is left as is. Locale.ROOT keeps '.' as the decimal mark so
        // Double.parseDouble in save reads the text back.
        x.method_1852(String.format(Locale.ROOT,"%.2f",WaypointMath.scaled(pos.field_1352,SmartWaypoints.dimensionScale(),coordinateScale)));y.method_1852(String.format(Locale.ROOT,"%.2f",pos.field_1351));z.method_1852(String.format(Locale.ROOT,"%.2f",WaypointMath.scaled(pos.field_1350,SmartWaypoints.dimensionScale(),coordinateScale)));
    }
    /**
     * Checks run in order: session still valid, edited waypoint still in the store, colour format,
     * then number parsing; the screen closes only after put returns without throwing.
     */
    private void save(){
        if(!valid()){error="World changed. Reopen the editor.";return;}
        // NumberFormatException is a subclass of IllegalArgumentException, so it is caught first
        // to get its own message.
        try{
            if(original!=null&&origin.points().stream().noneMatch(p->p.id().equals(original.id())))throw new IllegalArgumentException("Waypoint was deleted. Reopen the editor.");
            if(!color.method_1882().matches("#[0-9a-fA-F]{6}"))throw new IllegalArgumentException("Use a colour in #RRGGBB format.");
            // The colour text after '#' is read as hex, so "#B9A5FF" gives 0xB9A5FF; the name is
            // stripped of surrounding spaces.
            Waypoint point=new Waypoint(original==null?UUID.randomUUID().toString():original.id(),name.method_1882().strip(),Integer.parseInt(color.method_1882().substring(1),16),Double.parseDouble(x.method_1882().strip()),Double.parseDouble(y.method_1882().strip()),Double.parseDouble(z.method_1882().strip()),dimension,coordinateScale,enabled);
            origin.put(point);method_25419();
        }catch(NumberFormatException invalid){error="Enter valid numeric coordinates.";}catch(IllegalArgumentException|IOException failure){error=failure.getMessage();}
    }
    @Override
    public void method_25393(){
        // Once the session no longer matches, the picker is closed and the error is set to the
        // world-changed message.
        boolean available=valid();
        for(WaypointControl button:mutations)button.field_22763=available;
        for(class_342 field:List.of(name,x,y,z,color))field.method_1888(available);
        if(!available){picker=null;error="World changed. Reopen the editor.";}
    }
    /**
     * The picker is laid out at 620×410 and scaled uniformly to fit; on an 854×480 screen the
     * scale is min(1.38, 1.17) ≈ 1.17.
     */
    private float pickerScale(){return Math.min(field_22789/620F,field_22790/410F);}
    /**
     * pickerX and pickerY undo the centring translation and scale used when drawing, mapping
     * screen points into picker space.
     */
    private double pickerX(double x){return (x-(field_22789-620F*pickerScale())/2F)/pickerScale();}
    private double pickerY(double y){return (y-(field_22790-410F*pickerScale())/2F)/pickerScale();}
    @Override
    public boolean method_25402(class_11909 click,boolean doubleClick){
        if(picker==null)return super.method_25402(click,doubleClick);
        double x=pickerX(click.comp_4798()),y=pickerY(click.comp_4799());
        // While the picker is open, a click whose method_74245() is not zero is consumed without
        // effect.
        if(click.method_74245()!=0)return true;
        // Apply and cancel buttons of the picker, in picker space.
        if(x>=365&&x<=475&&y>=307&&y<=333){color.method_1852(picker.hex());picker=null;}
        else if(x>=245&&x<=355&&y>=307&&y<=333)picker=null;
        else picker.press(x,y);
        // Every click is consumed so widgets under the overlay never react.
        return true;
    }
    @Override
    public boolean method_25403(class_11909 click,double dx,double dy){
        if(picker==null)return super.method_25403(click,dx,dy);
        picker.drag(pickerX(click.comp_4798()),pickerY(click.comp_4799()));
        return true;
    }
    @Override
    public boolean method_25406(class_11909 click){
        if(picker!=null){picker.release();return true;}
        return super.method_25406(click);
    }
    /**
     * Scrolling is swallowed while the picker is open.
     */
    @Override
    public boolean method_25401(double x,double y,double horizontal,double vertical){return picker!=null||super.method_25401(x,y,horizontal,vertical);}
    @Override
    public boolean method_25404(class_11908 input){
        // Escape only closes the picker and Enter applies its colour; every key is consumed while
        // it is open.
        if(picker!=null){if(input.comp_4795()==GLFW.GLFW_KEY_ESCAPE)picker=null;else if(input.comp_4795()==GLFW.GLFW_KEY_ENTER){color.method_1852(picker.hex());picker=null;}return true;}
        return super.method_25404(input);
    }
    /**
     * Typed characters are also withheld from the fields while the picker is open.
     */
    @Override
    public boolean method_25400(class_11905 input){return picker!=null||super.method_25400(input);}
    @Override
    public void method_25420(class_332 g,int mouseX,int mouseY,float delta){}
    @Override
    public boolean method_25421(){return false;}
    @Override
    public void method_25394(class_332 g,int mouseX,int mouseY,float delta){
        layout.draw(g,field_22789,field_22790);
        int left=layout.left(),top=layout.top(),w=layout.width(),third=(w-12)/3;
        StudioChrome.text(g,field_22785.getString(),left,top+12,Theme.text());
        StudioChrome.scaled(g,ConfigUi.fit(WaypointManagerScreen.dimensionName(dimension),w-108),left,top+28,0.8F,Theme.muted());
        StudioChrome.text(g,"Name",left,top+41,Theme.muted());StudioChrome.text(g,"Coordinates",left,top+89,Theme.muted());StudioChrome.text(g,"Colour",left,top+145,Theme.muted());
        super.method_25394(g,mouseX,mouseY,delta);
        // The swatch appears only for valid hex and is made opaque by setting the top byte.
        if(color.method_1882().matches("#[0-9a-fA-F]{6}"))Glass.dot(g,left+48,top+149,6,0xFF000000|Integer.parseInt(color.method_1882().substring(1),16),0);
        for(int i=0;i<3;i++)StudioChrome.scaled(g,List.of("X","Y","Z").get(i),left+i*(third+6)+2,top+136,0.7F,Theme.quiet());
        // Error text is drawn at 0.75 scale, so the fit width is w / 0.75 to stay within w on
        // screen.
        StudioChrome.scaled(g,ConfigUi.fit(error,(int)(w/0.75F)),left,top+layout.height()-39,0.75F,0xFFFFB8C5);
        // Drawn last so it covers everything; the pose is pushed and popped so the scaling doesn't
        // leak into later drawing.
        if(picker!=null){g.method_25294(0,0,field_22789,field_22790,0xA0060A10);Matrix3x2fStack pose=g.method_51448();pose.pushMatrix();float scale=pickerScale();pose.translate((field_22789-620F*scale)/2F,(field_22790-410F*scale)/2F);pose.scale(scale,scale);picker.draw(g,"Waypoint colour");pose.popMatrix();}
    }
    @Override
    public void method_25419(){field_22787.method_1507(parent);}
}
