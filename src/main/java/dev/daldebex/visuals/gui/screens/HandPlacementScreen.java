/*
 * Full-screen editor for hand offsets and scale stored in the "viewmodel" module. On init it
 * records the current perspective and a boolean option, forces its own values and adds four
 * buttons. Pressing inside the canvas picks the left or right half and snapshots that hand's
 * values; dragging then writes X/Y, or Z with shift, relative to that snapshot; release saves.
 * Scrolling changes Scale, and closing or removal saves and restores the recorded perspective and
 * option exactly once.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;

import java.util.Locale;

import net.minecraft.class_11909;
import net.minecraft.class_1306;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5498;

public final class HandPlacementScreen extends class_437 {
    private final class_437 parent; private class_5498 perspective; private boolean oldHud,dragging,right=true,restored; private String dragPrefix; private double startX,startY,baseX,baseY,baseZ; private boolean depthDrag;
    public HandPlacementScreen(class_437 parent){super(class_2561.method_43470("Hand placement"));this.parent=parent;}
    private VisualConfig.ModuleState state(){return VisualsByDaldebex.config().module("viewmodel");}
    /**
     * Returns "main" when there is no player, when linked is on, or when the player's arm value
     * compared with field_6183 matches rightHand; otherwise "off". With linked on, both halves
     * edit the "main" keys.
     */
    private String prefix(boolean rightHand){boolean main=field_22787.field_1724==null||(field_22787.field_1724.method_6068()==class_1306.field_6183)==rightHand;return main||state().flag("linked")?"main":"off";}
    private void save(){if(VisualsByDaldebex.STORE!=null)VisualsByDaldebex.STORE.save();}
    @Override protected void method_25426(){
        // The null guard captures the original values only once, so a repeated init does not
        // record the values this screen already forced.
        if(perspective==null){perspective=this.field_22787.field_1690.method_31044();oldHud=this.field_22787.field_1690.field_1842;}
        this.field_22787.field_1690.method_31043(class_5498.field_26664);this.field_22787.field_1690.field_1842=false;state().enabled=true;
        // Button width is a quarter of the width left after margins, capped at 110: a width of 300
        // gives 246/4=61.
        int y=44,w=Math.min(110,(this.field_22789-54)/4);
        method_37063(class_4185.method_46430(class_2561.method_43470("Reset selected"),button->{reset(prefix(right));save();}).method_46434(18,y,w,20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Reset both"),button->{reset("main");reset("off");save();}).method_46434(24+w,y,w,20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470(state().flag("linked")?"Linked: on":"Linked: off"),button->{state().values.put("linked",!state().flag("linked"));button.method_25355(class_2561.method_43470(state().flag("linked")?"Linked: on":"Linked: off"));save();}).method_46434(30+w*2,y,w,20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Save & done"),button->method_25419()).method_46434(this.field_22789-18-w,y,w,20).method_46431());
    }
    /**
     * The canvas lies between the 86px header area and the 48px footer. Sensitivity is
     * 2.5/max(200, height), so at height 500 a 100px drag moves a value by 0.5.
     */
    private void reset(String p){for(String axis:new String[]{"X","Y","Z"})state().values.put(p+axis,0.0);state().values.put(p+"Scale",1.0);}private boolean canvas(double mouseX,double mouseY){return mouseX>=0&&mouseX<this.field_22789&&mouseY>=86&&mouseY<this.field_22790-48;}private double sensitivity(){return 2.5/Math.max(200,this.field_22790);}
    /**
     * The empty background draw lets the world render behind the editor.
     */
    @Override public boolean method_25421(){return false;}@Override public void method_25420(class_332 gui,int mouseX,int mouseY,float delta){}
    @Override public void method_25394(class_332 gui,int mouseX,int mouseY,float delta){gui.method_25294(0,0,this.field_22789,80,0xE9161B24);gui.method_25294(0,this.field_22790-48,this.field_22789,this.field_22790,0xE9161B24);Glass.text(gui,"HAND PLACEMENT",18,14,0xFFF0ECFF);Glass.text(gui,"Live first-person editor",18,28,0xFFA6ADBF);
        // While dragging, the dragged side stays highlighted. Otherwise the highlight follows the
        // half under the mouse. The loop's local right shadows the field, so the field is read as
        // this.right.
        boolean hover=canvas(mouseX,mouseY),previewRight=dragging?right:mouseX>=this.field_22789/2;for(boolean handRight:new boolean[]{false,true}){int left=handRight?this.field_22789/2+6:12,right=handRight?this.field_22789-12:this.field_22789/2-6,stroke=(hover&&previewRight==handRight)||(dragging&&this.right==handRight)?0xFFBCA0FF:0xFF687384;gui.method_25294(left,87,right,88,stroke);gui.method_25294(left,87,left+1,103,stroke);gui.method_25294(right-1,87,right,103,stroke);String p=prefix(handRight);Glass.center(gui,(handRight?"RIGHT":"LEFT")+"  "+Math.round(state().number(p+"Scale")*100)+"%",(left+right)/2,96,stroke);}
        String p=prefix(right);Glass.center(gui,"Drag to move  |  Scroll to resize  |  Shift + drag for depth",this.field_22789/2,this.field_22790-37,0xFFE4DCF6);Glass.center(gui,String.format(Locale.ROOT,"%s selected   X %.2f   Y %.2f   Depth %.2f   Size %d%%",right?"Right":"Left",state().number(p+"X"),state().number(p+"Y"),state().number(p+"Z"),Math.round(state().number(p+"Scale")*100)),this.field_22789/2,this.field_22790-21,0xFFAAB7CA);
        // Buttons are painted over with custom rounded boxes and labels, with hover decided by a
        // bounds check.
        if(this.field_22787.field_1724==null)Glass.center(gui,"Join a world to see your hands. Your settings still save.",this.field_22789/2,this.field_22790/2,-1);for(class_364 child:method_25396())if(child instanceof class_4185 button){boolean hot=mouseX>=button.method_46426()&&mouseX<button.method_46426()+button.method_25368()&&mouseY>=button.method_46427()&&mouseY<button.method_46427()+button.method_25364();Glass.rounded(gui,button.method_46426(),button.method_46427(),button.method_25368(),button.method_25364(),5,hot?0xFF4A3C66:0xFF2B303D);Glass.center(gui,button.method_25369().getString(),button.method_46426()+button.method_25368()/2f,button.method_46427()+6,0xFFEDE7F8);}
    }
    // Modifier bit 1 is shift: shift-drag edits depth instead of X/Y.
    @Override public boolean method_25402(class_11909 click,boolean doubled){if(super.method_25402(click,doubled))return true;if(click.method_74245()==0&&canvas(click.comp_4798(),click.comp_4799())){right=click.comp_4798()>=this.field_22789/2;dragPrefix=prefix(right);dragging=true;depthDrag=(click.comp_4797()&1)!=0;startX=click.comp_4798();startY=click.comp_4799();baseX=state().number(dragPrefix+"X");baseY=state().number(dragPrefix+"Y");baseZ=state().number(dragPrefix+"Z");return true;}return false;}
    /**
     * Screen Y grows downward, so it is subtracted, and moving up raises Y or depth. Every axis is
     * clamped to -1.5..1.5.
     */
    @Override public boolean method_25403(class_11909 click,double dragX,double dragY){if(!dragging)return super.method_25403(click,dragX,dragY);if(depthDrag)state().values.put(dragPrefix+"Z",Math.clamp(baseZ-(click.comp_4799()-startY)*sensitivity(),-1.5,1.5));else{state().values.put(dragPrefix+"X",Math.clamp(baseX+(click.comp_4798()-startX)*sensitivity(),-1.5,1.5));state().values.put(dragPrefix+"Y",Math.clamp(baseY-(click.comp_4799()-startY)*sensitivity(),-1.5,1.5));}return true;}
    /**
     * Values are written live while dragging, but saved to storage only on release.
     */
    @Override public boolean method_25406(class_11909 click){if(dragging){dragging=false;save();return true;}return super.method_25406(click);}
    /**
     * Each scroll unit changes Scale by 0.05, clamped to 0.25..2, on the hand under the pointer.
     */
    @Override public boolean method_25401(double mouseX,double mouseY,double horizontalAmount,double verticalAmount){if(!canvas(mouseX,mouseY))return super.method_25401(mouseX,mouseY,horizontalAmount,verticalAmount);right=mouseX>=this.field_22789/2;String p=prefix(right);state().values.put(p+"Scale",Math.clamp(state().number(p+"Scale")+verticalAmount*.05,.25,2));return true;}
    /**
     * The restored flag keeps the perspective and option from being reapplied if removal runs more
     * than once.
     */
    @Override public void method_25419(){save();this.field_22787.method_1507(parent);}@Override public void method_25432(){save();if(!restored&&perspective!=null){this.field_22787.field_1690.method_31043(perspective);this.field_22787.field_1690.field_1842=oldHud;restored=true;}dragging=false;}
}
