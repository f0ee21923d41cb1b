/*
 * Centred panel geometry for the waypoint manager and editor screens: the two factories size the
 * panel with screen margins and caps, the list helpers split the manager panel into rows, and draw
 * paints the dim backdrop and the panel surface.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.gui.components.StudioChrome;

import net.minecraft.class_332;

record WaypointLayout(int left,int top,int width,int height) {
    static WaypointLayout manager(int screenWidth,int screenHeight){
        int w=Math.min(520,screenWidth-48),h=Math.min(340,screenHeight-24);
        return new WaypointLayout((screenWidth-w)/2,(screenHeight-h)/2,w,h);
    }
    static WaypointLayout editor(int screenWidth,int screenHeight){
        int w=Math.min(380,screenWidth-48),h=Math.min(252,screenHeight-16);
        return new WaypointLayout((screenWidth-w)/2,(screenHeight-h)/2,w,h);
    }
    int listTop(){return top+72;}
    int footer(){return top+height-70;}
    /**
     * Rows are 39 pixels tall within the list area, clamped to 1..8; for a 340-tall panel, (270 −
     * 72 − 5) / 39 = 4.
     */
    int rows(){return Math.max(1,Math.min(8,(footer()-listTop()-5)/39));}
    void draw(class_332 g,int screenWidth,int screenHeight){
        g.method_25294(0,0,screenWidth,screenHeight,0xA4080B10);
        // The surface reaches 12 pixels past the stated left and right edges.
        StudioChrome.surface(g,left-12,top,width+24,height,14,0.96D,false);
    }
}
