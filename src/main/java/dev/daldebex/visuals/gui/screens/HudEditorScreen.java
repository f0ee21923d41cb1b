/*
 * Lets the user move, resize, align, reorder, hide and restyle HUD widgets over the live overlay,
 * using a floating panel and a top bar. Each frame rebuilds the list of clickable rectangles from
 * what it draws, and presses are matched against that list before they fall through to picking a
 * widget. Edits go through change(), which pushes a config snapshot onto the undo stack and then
 * marks the store dirty. A drag is the exception: it snapshots once when the button goes down.
 * Widget positions are kept as fractions of the field_22789 by field_22790 area, and a widget with
 * row >= 0 is detached to those fractions before it can be moved.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.hud.HudBounds;
import dev.daldebex.visuals.hud.HudEditorSnapshot;
import dev.daldebex.visuals.hud.HudManager;
import dev.daldebex.visuals.hud.HudPlacement;
import dev.daldebex.visuals.hud.MusicControls;
import dev.daldebex.visuals.menu.MenuBackdrop;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/** The HUD studio's floating designer; all overlay edits preview live and autosave. */
public final class HudEditorScreen extends class_437 {
    private static final int TEXT = 0xFFEDEDED, MUTED = 0xFF919191, ACCENT = 0xFFEEEEEE;
    /**
     * A screen-pixel rectangle recorded while drawing, with the action a press inside it runs;
     * hits is cleared and refilled every frame, so only controls drawn last frame respond.
     */
    private record Hit(float x, float y, float w, float h, Runnable action) {}
    private final class_437 parent;
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Both hold serialized config snapshots with the newest at the head; remember() caps undo at
     * 60 entries by dropping the oldest.
     */
    private final Deque<String> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();
    /**
     * dragging is non-null only while a widget is held. field names the numeric field being typed
     * ("X", "Y", "Scale" or "Opacity") and is empty when none is; buffer holds its typed text.
     */
    private String selected = "FPS", dragging, field="", buffer="", tab="Arrange";
    /**
     * px and py are the panel's top-left corner in screen pixels, and a negative px makes layout()
     * park the panel at the right edge. grabX and grabY hold the pointer's offset from whatever
     * was grabbed, and startScale is the widget's scale at the press.
     */
    private boolean controls=true, resizing,panelDrag,resetPending,showGrid; private int listOffset; private float ui=1,px=-1,py=42; private double grabX, grabY, startScale;
    public HudEditorScreen(class_437 parent) { super(class_2561.method_43470("HUD studio")); this.parent = parent; }
    private VisualConfig cfg() { return VisualsByDaldebex.config(); }
    private VisualConfig.HudState state() { return cfg().widgets.get(selected); }
    @Override public boolean method_25421() { return false; }
    @Override public void method_25420(class_332 g,int x,int y,float dt) {} // manual frame
    /**
     * HudManager.layout runs first so bounds are current; detaching every row-placed widget turns
     * them all into freely positioned ones.
     */
    @Override protected void method_25426() { layout(); HudManager.layout(field_22789,field_22790); for(var e:cfg().widgets.entrySet()) if(e.getValue().row>=0) detach(e.getKey()); }
    /**
     * ui is the smallest of 1.15, 2.4/s and the factor that fits 360x326 into the area minus
     * margins, with a floor of .25. For example, with s=2 in 854x480 the candidates are 1.15, 1.2,
     * 2.33 and 1.40, so ui=1.15. The panel is then clamped on screen and kept at least 34*ui down,
     * below the top bar.
     */
    private void layout() { float s=field_22787.method_22683().method_4495(); ui=Math.max(.25F,Math.min(Math.min(1.15F,2.4F/s),Math.min((field_22789-16)/360F,(field_22790-24)/326F))); if(px<0) px=field_22789-212*ui-8; px=Math.clamp(px,0,Math.max(0,field_22789-212*ui)); py=Math.clamp(py,34*ui,Math.max(34*ui,field_22790-292*ui)); }
    /**
     * The pending typed value is committed before saving, so it is not lost on leaving.
     */
    @Override public void method_25419(){ commitField(); VisualsByDaldebex.STORE.save(); field_22787.method_1507(parent); }
    @Override public void method_25432(){ VisualsByDaldebex.STORE.save(); }
    private void dirty(){ VisualsByDaldebex.STORE.dirty(); }
    /**
     * Reads the current visibility and flips enabled and hidden together; "Now Playing" also
     * switches the music controls.
     */
    private void toggleVisibility(String name){ change(()->{var h=cfg().widgets.get(name);boolean visible=HudManager.visible(name,true);h.enabled=!visible;h.hidden=visible;if(name.equals("Now Playing"))MusicControls.setEnabled(cfg(),!visible);}); }
    private String snapshot(){ return HudEditorSnapshot.capture(cfg()); }
    /**
     * A new edit invalidates anything that could be redone, so redo is cleared.
     */
    private void remember(){ undo.push(snapshot()); if(undo.size()>60) undo.removeLast(); redo.clear(); }
    private void change(Runnable action){ remember(); action.run(); dirty(); }
    /**
     * The current state goes onto the opposite stack before restoring, which keeps undo and redo
     * reversible. Drag, typed field and reset confirmation are cleared because they may refer to
     * the replaced state.
     */
    private void history(boolean forward){ Deque<String> from=forward?redo:undo,to=forward?undo:redo; if(from.isEmpty()) return; to.push(snapshot()); HudEditorSnapshot.restore(cfg(),from.pop()); dragging=null; field=""; resetPending=false; dirty(); }
    /**
     * Converts the widget's rendered bounds into fractional x/y and its scale; row -1 marks it as
     * freely placed.
     */
    private void detach(String name){ var h=cfg().widgets.get(name); var b=HudManager.bounds(name,field_22789,field_22790); h.x=b.x()/field_22789; h.y=b.y()/field_22790; h.scale=b.scale(); h.row=-1; }
    /**
     * x and y are a top-left corner in pixels; HudPlacement.position receives the scaled size, the
     * snap flag and the hud module's grid number, and the result is stored as a fraction.
     */
    private void move(double x, double y,boolean snap){ var h=state(); h.row=-1; h.x=HudPlacement.position(x,HudManager.widgetWidth(selected)*h.scale,field_22789,snap,cfg().module("hud").number("grid"))/field_22789; h.y=HudPlacement.position(y,HudManager.widgetHeight(selected)*h.scale,field_22790,snap,cfg().module("hud").number("grid"))/field_22790; }
    private void resize(double s){ if(state().row>=0) detach(selected); state().scale=HudPlacement.scale(s,state().x*field_22789,state().y*field_22790,HudManager.widgetWidth(selected),HudManager.widgetHeight(selected),field_22789,field_22790); }
    /**
     * An index of 0, 1 or 2 places the widget at (area - size) * n / 2, which is the near edge,
     * the center or the far edge; -1 keeps that axis. With an area of 800 and a width of 100, n=1
     * gives 350.
     */
    private void align(int horizontal,int vertical){ if(state().locked) return; change(()->{detach(selected);var b=HudManager.bounds(selected,field_22789,field_22790);move(horizontal<0?b.x():(field_22789-b.width())*horizontal/2.0,vertical<0?b.y():(field_22790-b.height())*vertical/2.0,false);}); }

    @Override public void method_25394(class_332 g,int mx,int my,float dt){
        // Layout is recomputed every frame so it follows size or scale changes.
        layout(); hits.clear();
        // method_25420 draws nothing, so the backdrop is drawn here whenever field_1687 is null.
        if(field_22787.field_1687==null) MenuBackdrop.draw(g,field_22789,field_22790);
        // One dot every step pixels, with step floored at 4 so a small grid value cannot flood the
        // screen.
        if(showGrid&&controls) { int step=Math.max(4,(int)cfg().module("hud").number("grid")); for(int x=0;x<field_22789;x+=step) for(int y=0;y<field_22790;y+=step) g.method_25294(x,y,x+1,y+1,0x406B7B96); }
        HudManager.render(g,true);
        // The 7x7 handle at the selected widget's bottom-right corner matches the 5px resize zone
        // tested on press.
        if(controls||dragging!=null) for(String name:cfg().widgets.keySet()) { if(!HudManager.visible(name,true)) continue; var b=HudManager.bounds(name,field_22789,field_22790); boolean active=name.equals(selected); outline(g,b,active?ACCENT:0x555E738F); if(active&&!state().locked) Glass.rounded(g,(float)(b.x()+b.width()-4),(float)(b.y()+b.height()-4),7,7,2,ACCENT); }
        // Center guides appear when the widget's center is within 1px of the screen center.
        // Returning here hides the panel and records no hits for the rest of the drag.
        if(dragging!=null){ var b=HudManager.bounds(selected,field_22789,field_22790); if(Math.abs(b.x()+b.width()/2.0-field_22789/2.0)<1) g.method_25294(field_22789/2,0,field_22789/2+1,field_22790,0x8898E6D8); if(Math.abs(b.y()+b.height()/2.0-field_22790/2.0)<1) g.method_25294(0,field_22790/2,field_22789,field_22790/2+1,0x8898E6D8); return; }
        if(!controls) return;
        // The top bar is drawn in ui-scaled units, so cx is the center measured in those units.
        g.method_51448().pushMatrix(); g.method_51448().scale(ui,ui);
        float cx=field_22789/ui/2; Glass.rounded(g,cx-176,6,352,27,6,0xEE141414); Glass.scaled(g,"HUD",cx-166,16,.8F,TEXT);
        button(g,mx,my,cx-129,10,43,19,"Undo",!undo.isEmpty(),()->history(false)); button(g,mx,my,cx-82,10,43,19,"Redo",!redo.isEmpty(),()->history(true)); button(g,mx,my,cx-35,10,58,19,"Grid",showGrid,()->showGrid=!showGrid); button(g,mx,my,cx+27,10,83,19,"Preview [Tab]",false,()->controls=false); button(g,mx,my,cx+114,10,54,19,"Done",true,this::method_25419);
        // After this translation, panel controls are drawn at panel-local coordinates, which
        // local() maps back to the screen.
        g.method_51448().translate(px/ui,py/ui);
        Glass.rounded(g,0,0,212,292,6,0xED141414); Glass.scaled(g,"HUD editor",12,12,.9F,TEXT); Glass.scaled(g,"Position · size · appearance",12,27,.65F,MUTED);
        // Switching tabs commits any typed value first.
        for(int i=0;i<3;i++) { String t=List.of("Widgets","Arrange","Style").get(i); local(g,mx,my,8+i*66,43,62,22,t,tab.equals(t),()->{commitField();tab=t;}); }
        if(tab.equals("Widgets")) widgets(g,mx,my);
        else {
            Glass.scaled(g,selected,12,76,.9F,TEXT); local(g,mx,my,8,94,94,21,HudManager.visible(selected,true)?"Visible":"Hidden",HudManager.visible(selected,true),()->toggleVisibility(selected)); local(g,mx,my,108,94,96,21,state().locked?"Locked":"Unlocked",state().locked,()->change(()->state().locked=!state().locked));
            if(tab.equals("Arrange")) arrange(g,mx,my); else style(g,mx,my);
        }
        Glass.scaled(g,field.isEmpty()?"Arrows: 1px / Shift-drag: grid":"Enter: apply / Esc: cancel",10,274,.72F,MUTED);
        g.method_51448().popMatrix();
    }
    /**
     * Shows six rows starting at listOffset, and the clamp keeps the last page full; with 9
     * widgets the offset stops at 3. The clamp at the top of the next draw also corrects the
     * offset that "Next" computes.
     */
    private void widgets(class_332 g,int mx,int my){ Glass.scaled(g,"Select a block, then arrange it",12,76,.72F,MUTED); var names=new ArrayList<>(cfg().widgets.keySet()); listOffset=Math.clamp(listOffset,0,Math.max(0,names.size()-6)); for(int i=0;i<6&&i+listOffset<names.size();i++){var name=names.get(i+listOffset);var h=cfg().widgets.get(name);int y=93+i*23;local(g,mx,my,8,y,149,21,name,name.equals(selected),()->{selected=name;tab="Arrange";});local(g,mx,my,161,y,43,21,HudManager.visible(name,true)?"On":"Off",HudManager.visible(name,true),()->toggleVisibility(name));} local(g,mx,my,8,238,58,22,"Previous",false,()->listOffset=Math.max(0,listOffset-6)); local(g,mx,my,71,238,58,22,"Next",false,()->listOffset=Math.min(names.size()-6,listOffset+6)); local(g,mx,my,134,238,70,22,"HUD "+(cfg().on("hud")?"on":"off"),cfg().on("hud"),()->change(()->cfg().module("hud").enabled=!cfg().on("hud"))); }
    /**
     * Each align button fixes one axis with index 0 to 2 and passes -1 for the other.
     */
    private void arrange(class_332 g,int mx,int my){ var b=HudManager.bounds(selected,field_22789,field_22790); number(g,mx,my,8,123,94,"X",b.x()); number(g,mx,my,108,123,96,"Y",b.y()); number(g,mx,my,8,151,94,"Scale",Math.round(state().scale*100.0)); local(g,mx,my,108,151,96,22,"Free movement",true,()->showGrid=!showGrid); for(int i=0;i<3;i++){int n=i;local(g,mx,my,8+i*66,181,62,21,List.of("Left","Center X","Right").get(i),false,()->align(n,-1));local(g,mx,my,8+i*66,207,62,21,List.of("Top","Center Y","Bottom").get(i),false,()->align(-1,n));} local(g,mx,my,8,239,94,22,"Bring forward",false,()->layer(true)); local(g,mx,my,108,239,96,22,"Send back",false,()->layer(false)); }
    /**
     * Resetting a block installs a fresh HudState centered horizontally with x = .5 -
     * width*scale/(2*field_22789). Resetting the whole layout takes two clicks: the first only
     * sets resetPending, and the second reapplies the layout and detaches every widget.
     */
    private void style(class_332 g,int mx,int my){ var h=state(); local(g,mx,my,8,123,94,22,"Background",h.glass,()->change(()->h.glass=!h.glass)); local(g,mx,my,108,123,96,22,"Accent",h.accent,()->change(()->h.accent=!h.accent)); if(selected.equals("Keystrokes")) local(g,mx,my,8,151,94,22,"Mouse clicks",h.mouseButtons,()->change(()->h.mouseButtons=!h.mouseButtons)); else local(g,mx,my,8,151,94,22,"Icons",h.icons,()->change(()->h.icons=!h.icons)); number(g,mx,my,108,151,96,"Opacity",Math.round(h.opacity*100.0)); local(g,mx,my,8,184,196,23,"HUD colors and gradients",true,()->field_22787.method_1507(new StudioScreen(this).hudAppearance())); local(g,mx,my,8,214,196,22,"Reset selected block",false,()->change(()->{var fresh=new VisualConfig.HudState();fresh.enabled=true;fresh.x=.5-HudManager.widgetWidth(selected)*fresh.scale/(2*field_22789);fresh.y=.5;cfg().widgets.put(selected,fresh);})); local(g,mx,my,8,241,196,22,resetPending?"Click again to reset entire layout":"Reset entire layout",false,()->{if(resetPending){change(()->{cfg().applyHudLayout();HudManager.layout(field_22789,field_22790);for(String n:cfg().widgets.keySet())detach(n);});resetPending=false;}else resetPending=true;}); }
    /**
     * In an insertion-ordered map, removing and re-putting moves the widget to the end, which at()
     * tests first as the top. Sending it back rebuilds the map with the widget first.
     */
    private void layer(boolean front){ change(()->{var h=cfg().widgets.remove(selected);if(front)cfg().widgets.put(selected,h);else{LinkedHashMap<String,VisualConfig.HudState> map=new LinkedHashMap<>();map.put(selected,h);map.putAll(cfg().widgets);cfg().widgets=map;}}); }
    /**
     * Whole values show without decimals and others with two decimals in Locale.ROOT; a click
     * commits any other open field and then starts this one with an empty buffer.
     */
    private void number(class_332 g,int mx,int my,float x,float y,float w,String key,double value){String suffix=key.equals("Scale")||key.equals("Opacity")?"%":"";String display=value==Math.rint(value)?Long.toString(Math.round(value)):String.format(Locale.ROOT,"%.2f",value);local(g,mx,my,x,y,w,22,key+": "+(field.equals(key)?buffer+"_":display+suffix),field.equals(key),()->{commitField();field=key;buffer="";});}
    /**
     * An empty or unparsable buffer throws and is discarded, and non-finite values are ignored. A
     * locked widget accepts only Opacity, which is clamped to .05..1, so typing 150 gives 1.0. The
     * field is closed in every case.
     */
    private void commitField(){ if(field.isEmpty()) return; try { double value=Double.parseDouble(buffer); String key=field; if(Double.isFinite(value)&&(!state().locked||key.equals("Opacity"))) change(()->{detach(selected);var b=HudManager.bounds(selected,field_22789,field_22790);switch(key){case "X"->move(value,b.y(),false);case "Y"->move(b.x(),value,false);case "Scale"->resize(value/100);case "Opacity"->state().opacity=Math.clamp(value/100,.05,1);}}); } catch(NumberFormatException ignored){} field=""; buffer=""; }
    /**
     * The pointer is converted to panel-local unscaled units for hover, and the hit rectangle goes
     * back to screen pixels as px + x*ui.
     */
    private void local(class_332 g,int mx,int my,float x,float y,float w,float h,String s,boolean on,Runnable action){paintButton(g,(mx-px)/ui,(my-py)/ui,x,y,w,h,s,on);hits.add(new Hit(px+x*ui,py+y*ui,w*ui,h*ui,action));}
    /**
     * Top-bar controls are only scaled and not offset by the panel position.
     */
    private void button(class_332 g,int mx,int my,float x,float y,float w,float h,String s,boolean on,Runnable action){paintButton(g,mx/ui,my/ui,x,y,w,h,s,on);hits.add(new Hit(x*ui,y*ui,w*ui,h*ui,action));}
    /**
     * The text shrinks to fit w-10 and is capped at .75; Math.max(1, ...) guards against text with
     * zero width.
     */
    private void paintButton(class_332 g,double mx,double my,float x,float y,float w,float h,String s,boolean on){boolean hover=Glass.contains(mx,my,x,y,w,h);Glass.rounded(g,x,y,w,h,3,hover?0xFF363636:on?0xFF303030:0xFF202020);float size=Math.min(.75F,(w-10)/Math.max(1,Glass.textWidth(s)));Glass.scaled(g,s,x+5,y+(h-9*size)/2,size,on?-1:TEXT);}
    /**
     * Rounding the right and bottom edges up keeps fractional bounds inside the 1px frame.
     */
    private void outline(class_332 g,HudBounds b,int color){int x=(int)b.x(),y=(int)b.y(),r=(int)Math.ceil(b.x()+b.width()),d=(int)Math.ceil(b.y()+b.height());g.method_25294(x-1,y-1,r+1,y,color);g.method_25294(x-1,d,r+1,d+1,color);g.method_25294(x-1,y,x,d,color);g.method_25294(r,y,r+1,d,color);}
    /**
     * The order is reversed so the widget later in the map, the one on top, is picked first. The
     * 3px slack covers the part of the resize handle that sticks out past the bounds.
     */
    private String at(double x,double y){ var names=new ArrayList<>(cfg().widgets.keySet()); Collections.reverse(names); for(String n:names){ if(!HudManager.visible(n,true)) continue; var b=HudManager.bounds(n,field_22789,field_22790); if(Glass.contains(x,y,b.x(),b.y(),b.width()+3,b.height()+3)) return n; } return null; }
    /**
     * Only button 0 is handled, in this order: panel and top-bar hits, then the panel's top 40
     * units start a panel drag, then the rest of the panel swallows the press. A locked widget is
     * selected but not dragged. remember() runs once here so a whole drag is one undo step, and
     * resizing starts within 5px of the bottom-right corner.
     */
    @Override public boolean method_25402(class_11909 c,boolean twice){ if(c.method_74245()!=0) return false; layout(); if(controls){ for(Hit hit:hits) if(Glass.contains(c.comp_4798(),c.comp_4799(),hit.x,hit.y,hit.w,hit.h)){commitField();hit.action.run();return true;} if(Glass.contains(c.comp_4798(),c.comp_4799(),px,py,212*ui,40*ui)){panelDrag=true;grabX=c.comp_4798()-px;grabY=c.comp_4799()-py;return true;} if(Glass.contains(c.comp_4798(),c.comp_4799(),px,py,212*ui,292*ui)){commitField();return true;} } commitField(); String n=at(c.comp_4798(),c.comp_4799()); if(n==null) return false; selected=n; if(state().locked) return true; remember(); detach(n); dragging=n; var b=HudManager.bounds(n,field_22789,field_22790); grabX=c.comp_4798()-b.x(); grabY=c.comp_4799()-b.y(); startScale=state().scale; resizing=grabX>=b.width()-5&&grabY>=b.height()-5; return true; }
    /**
     * Resizing projects the pointer's offset from the widget origin onto the grab vector. With
     * grab (100,20) and offset (150,30), the dot product is 15600 and the squared length 10400,
     * giving 1.5 times startScale. Shift snaps moves to the grid.
     */
    @Override public boolean method_25403(class_11909 c,double dx,double dy){ if(panelDrag){px=(float)(c.comp_4798()-grabX);py=(float)(c.comp_4799()-grabY);layout();return true;} if(dragging==null) return false; if(resizing){double x=c.comp_4798()-state().x*field_22789;double y=c.comp_4799()-state().y*field_22790;resize(startScale*(x*grabX+y*grabY)/Math.max(1,grabX*grabX+grabY*grabY));}else move(c.comp_4798()-grabX,c.comp_4799()-grabY,(c.comp_4797()&GLFW.GLFW_MOD_SHIFT)!=0); dirty(); return true; }
    /**
     * Saves only when a widget or the panel was actually dragged.
     */
    @Override public boolean method_25406(class_11909 c){ boolean used=dragging!=null||panelDrag; dragging=null; panelDrag=false; if(used)VisualsByDaldebex.STORE.save(); return used; }
    /**
     * Over the panel, the wheel scrolls the list on the Widgets tab and is swallowed otherwise.
     * Over a widget, each step changes its scale by .05 as its own undo entry.
     */
    @Override public boolean method_25401(double x,double y,double hx,double dy){ if(controls&&Glass.contains(x,y,px,py,212*ui,292*ui)){if(tab.equals("Widgets"))listOffset=Math.clamp(listOffset-(int)Math.signum(dy),0,Math.max(0,cfg().widgets.size()-6));return true;} String n=at(x,y); if(n==null) return false; commitField(); selected=n; if(!state().locked) change(()->resize(state().scale+dy*.05)); return true; }
    /**
     * Accepts only digits, '.' and '-', up to 9 characters; parsing waits for commitField.
     */
    @Override public boolean method_25400(class_11905 c){ if(field.isEmpty()) return false; String s=c.method_74226(); if(buffer.length()<9&&s.matches("[0-9.\\-]")) buffer+=s; return true; }
    /**
     * While a field is open every key is consumed. Otherwise Ctrl+Z undoes, Ctrl+Y or Ctrl+Shift+Z
     * redoes, Tab toggles the controls, Delete hides the widget, and arrows nudge it 1px, or 10px
     * with Shift. Other keys go to super.
     */
    @Override public boolean method_25404(class_11908 k){ if(!field.isEmpty()){if(k.comp_4795()==GLFW.GLFW_KEY_ENTER||k.comp_4795()==GLFW.GLFW_KEY_KP_ENTER)commitField();else if(k.comp_4795()==GLFW.GLFW_KEY_ESCAPE){field="";buffer="";}else if(k.comp_4795()==GLFW.GLFW_KEY_BACKSPACE&&!buffer.isEmpty())buffer=buffer.substring(0,buffer.length()-1);return true;} boolean ctrl=(k.comp_4797()&GLFW.GLFW_MOD_CONTROL)!=0, shift=(k.comp_4797()&GLFW.GLFW_MOD_SHIFT)!=0; if(ctrl&&(k.comp_4795()==GLFW.GLFW_KEY_Z||k.comp_4795()==GLFW.GLFW_KEY_Y)){history(k.comp_4795()==GLFW.GLFW_KEY_Y||shift);return true;} if(k.comp_4795()==GLFW.GLFW_KEY_TAB){controls=!controls;return true;} if(k.comp_4795()==GLFW.GLFW_KEY_DELETE){change(()->{state().enabled=false;state().hidden=true;if(selected.equals("Now Playing"))MusicControls.setEnabled(cfg(),false);});return true;} int dx=k.comp_4795()==GLFW.GLFW_KEY_LEFT?-1:k.comp_4795()==GLFW.GLFW_KEY_RIGHT?1:0, dy=k.comp_4795()==GLFW.GLFW_KEY_UP?-1:k.comp_4795()==GLFW.GLFW_KEY_DOWN?1:0; if(dx==0&&dy==0) return super.method_25404(k); if(!state().locked) change(()->{detach(selected);move(state().x*field_22789+dx*(shift?10:1),state().y*field_22790+dy*(shift?10:1),false);}); return true; }
}
