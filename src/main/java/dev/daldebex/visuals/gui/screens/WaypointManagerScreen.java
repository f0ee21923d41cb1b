/*
 * Shows a paged, searchable list of the waypoints in the store captured when the screen opened,
 * and lets the user select, edit, hide, delete and navigate to them. The constructor records that
 * store, scope and dimension in a WaypointSession. valid() compares the session with the live
 * context, and each action that writes or opens an editor checks it again first, so changes never
 * reach another world's store. rebuild() throws away every widget and recreates them from the
 * query, page, filter and selection; clicks change that state and then call it. write() runs one
 * store call, records a status message and rebuilds, and closing saves the config store.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.modules.waypoints.SmartWaypoints;
import dev.daldebex.visuals.modules.waypoints.Waypoint;
import dev.daldebex.visuals.modules.waypoints.WaypointSession;
import dev.daldebex.visuals.modules.waypoints.WaypointStore;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_437;

/** Full waypoint manager backed by one exact live world/dimension context. */
public final class WaypointManagerScreen extends class_437 {
    private final class_437 parent;
    private final String scope;
    private final String dimension;
    private final WaypointStore origin;
    private final WaypointSession session;
    /**
     * Id of the highlighted row, or "" for none; it starts as the store's navigation target for
     * this dimension.
     */
    private String selected = "";
    private String query = "";
    private String message = "";
    private boolean allDimensions;
    private boolean wasValid;
    /**
     * Zero-based page index; rebuild clamps it into range.
     */
    private int page;
    private WaypointLayout layout;
    private class_342 search;
    private List<Waypoint> shown = List.of();

    public WaypointManagerScreen(class_437 parent){
        super(class_2561.method_43470("Waypoints"));
        this.parent = parent;
        SmartWaypoints.context();
        this.scope = SmartWaypoints.scope();
        this.dimension = SmartWaypoints.dimension();
        this.origin = SmartWaypoints.store();
        this.session = new WaypointSession(origin, scope, dimension);
        // requireNonNullElse turns a missing target into "", so later equals checks never see
        // null.
        if (origin != null) selected = Objects.requireNonNullElse(origin.selected(dimension), "");
    }

    /**
     * True only while the live store, scope and dimension still match the session captured in the
     * constructor.
     */
    private boolean valid(){
        SmartWaypoints.context();
        return session.matches(SmartWaypoints.store(), SmartWaypoints.scope(), SmartWaypoints.dimension());
    }

    /**
     * Looks the waypoint up again by id on each call, so actions act on current store data; null
     * when the world no longer matches or the id is gone.
     */
    private Waypoint chosen(){
        if(!valid()) return null;
        return origin.points().stream().filter(p -> p.id().equals(selected)).findFirst().orElse(null);
    }

    @Override protected void method_25426(){
        // The layout and search field are recreated with the saved query, so typed text survives
        // when the screen is initialised again.
        layout = WaypointLayout.manager(field_22789, field_22790);
        search = new ConfigUi.Field(layout.left(), layout.top() + 38, layout.width() - 112, "Search waypoints");
        search.method_1880(80); search.method_1852(query);
        // Any edit jumps back to page 0, because the number of matches may shrink.
        search.method_1863(value -> {query=value; page=0; rebuild();});
        rebuild();
    }

    private WaypointControl button(String label,int x,int y,int w,boolean enabled,boolean accent,Runnable action){
        // Disabled buttons are still added, with their active flag cleared, so the layout stays
        // fixed.
        var button=method_37063(new WaypointControl(label,x,y,w,22,accent,action)); button.field_22763=enabled; return button;
    }

    private void rebuild(){
        // Clearing children also removes the search field, so it is added again and refocused if
        // it had focus, letting typing continue across rebuilds.
        class_364 old=method_25399(); method_37067(); method_37063(search); if(old==search) method_25395(search); wasValid=valid();
        int x=layout.left(), w=layout.width(), top=layout.top(), footer=layout.footer();
        VisualConfig.ModuleState state=VisualsByDaldebex.config().module("smartwaypoints");
        button(state.enabled ? "Markers on" : "Markers off",x+w-194,top+10,88,wasValid,state.enabled,
            () -> {if(valid()){state.enabled=!state.enabled;VisualsByDaldebex.STORE.dirty();rebuild();}});
        button("+ New waypoint",x+w-100,top+10,100,wasValid,true,() -> {if(valid()) field_22787.method_1507(new WaypointEditorScreen(this,null));});
        button(allDimensions?"All dimensions":"This dimension",x+w-106,top+40,106,wasValid,allDimensions,
            () -> {allDimensions=!allDimensions;page=0;selected="";rebuild();});
        // An empty needle matches every point, since contains("") is true.
        String needle=query.strip().toLowerCase(Locale.ROOT);
        // Matching covers the readable dimension name too, so "nether" lists Nether points in
        // all-dimensions mode. The id tie-break keeps equal names in a stable order.
        var points=!wasValid ? List.<Waypoint>of() : origin.points().stream()
            .filter(p -> allDimensions || p.dimension().equals(dimension))
            .filter(p -> (p.name()+" "+dimensionName(p.dimension())).toLowerCase(Locale.ROOT).contains(needle))
            .sorted(Comparator.comparing(Waypoint::name,String.CASE_INSENSITIVE_ORDER).thenComparing(Waypoint::id)).toList();
        // Ceiling division: 13 matches with 6 rows give (13+5)/6 = 3 pages, and 0 matches still
        // give 1. The clamp pulls the page back after deletes or a narrower search.
        int rows=layout.rows(), pages=Math.max(1,(points.size()+rows-1)/rows); page=Math.clamp(page,0,pages-1);
        // With 13 matches and 6 rows, page 2 gives subList(12, 13).
        shown=points.subList(page*rows,Math.min(points.size(),(page+1)*rows));
        // The selection survives paging but is dropped once the filter excludes it.
        if(points.stream().noneMatch(p -> p.id().equals(selected))) selected="";
        for(int i=0;i<shown.size();i++){
            // Hidden wins over Navigating; without sharing, Other dimension then overrides both.
            var point=shown.get(i); String status=(!point.enabled())?"Hidden":point.id().equals(origin.selected(dimension))
                ?"Navigating":"Visible"; if(!point.dimension().equals(dimension)&&!SmartWaypoints.sharing()) status="Other dimension";
            String sub=String.format(Locale.ROOT,"%.0f, %.0f, %.0f \u00b7 %s \u00b7 %s",point.x(),point.y(),point.z(),dimensionName(point.dimension()),status);
            method_37063(new ConfigUi.Button(point.name(),sub,x,layout.listTop()+i*39,w,35,
                point.id().equals(selected),() -> {selected=point.id(); message=""; rebuild();}));
        }
        button("<",x,footer+30,24,page>0,false,() -> {page--;rebuild();});
        button(">",x+28,footer+30,24,page+1<pages,false,() -> {page++;rebuild();});
        // Stored in a field because render draws it outside rebuild.
        pageLabel=(page+1)+" / "+pages+" \u00b7 "+points.size()+" saved";
        // The 118 pixels reserve the 100-wide Navigate button plus three 6-pixel gaps; w = 400
        // gives third = 94.
        var chosen=chosen(); int third=(w-118)/3;
        if(chosen!=null){
            button("Edit",x,footer,third,true,false,() -> {var p=chosen();if(p!=null)field_22787.method_1507(new WaypointEditorScreen(this,p));});
            // The message is based on the state before the toggle, so an enabled point reports
            // "Waypoint hidden."
            button(chosen.enabled()?"Hide":"Show",x+third+6,footer,third,true,false,() -> {var p=chosen();if(p!=null)write(() -> origin.put(p.enabled(!p.enabled())),p.enabled()?"Waypoint hidden.":"Waypoint visible.");});
            button("Delete",x+2*(third+6),footer,third,true,false,this::confirmDelete);
        }
        boolean selectedNow=chosen!=null&&chosen.id().equals(origin.selected(dimension));
        boolean canNavigate=chosen!=null&&chosen.enabled()&&(chosen.dimension().equals(dimension)||SmartWaypoints.sharing());
        // Pressing again on the current target passes null to select, which clears the route; the
        // message also tells whether Markers are off.
        if(chosen!=null) button(selectedNow?"Stop route":"Navigate",x+w-100,footer,100,canNavigate,true,
            () -> {var p=chosen();if(p==null)return;boolean stopping=p.id().equals(origin.selected(dimension));
                write(() -> origin.select(dimension,stopping?null:p.id()),stopping?"Navigation stopped.":state.enabled?"Navigation selected. Close this screen to see your route.":"Navigation saved. Turn Markers on above to display it.");});
        button("Done",x+w-66,footer+30,66,true,false,this::method_25419);
    }

    private String pageLabel="";

    /**
     * Deletion goes through a confirmation screen that receives valid() as its check. The delete
     * itself runs through write, which checks valid() again.
     */
    private void confirmDelete(){
        var chosen=chosen(); if(chosen==null)return;
        field_22787.method_1507(new WaypointDeleteScreen(this,chosen.name(),this::valid,
            () -> write(() -> origin.delete(chosen.id()),"Waypoint deleted.")));
    }

    /**
     * Lets store calls that throw IOException be passed to write.
     */
    private interface Write {void run() throws IOException;}

    private void write(Write writer,String done){
        // A failed write still rebuilds and shows the exception text in place of the success
        // message.
        if(!valid())return; try{writer.run();message=done;}catch(IOException failure){message="Could not save: "+failure.getMessage();}rebuild();
    }

    /**
     * Rebuilds only when validity changes, which disables the controls and empties the list once
     * the world no longer matches.
     */
    @Override public void method_25393(){if(valid()!=wasValid)rebuild();}
    @Override public void method_25420(class_332 context,int mouseX,int mouseY,float delta){}
    @Override public boolean method_25421(){return false;}

    @Override public void method_25394(class_332 context,int mouseX,int mouseY,float delta){
        layout.draw(context,field_22789,field_22790);
        StudioChrome.text(context,"Waypoints",layout.left(),layout.top()+10,Theme.text());
        StudioChrome.scaled(context,dimensionName(dimension),layout.left(),layout.top()+25,.8f,Theme.muted());
        super.method_25394(context,mouseX,mouseY,delta);
        // Dots are drawn after super so they sit on top of the row buttons; the 39-pixel stride
        // matches the rows built in rebuild.
        for(int i=0;i<shown.size();i++)Glass.dot(context,layout.left()+5,layout.listTop()+i*39+12,3.0,0xff000000|shown.get(i).color(),0.0);
        StudioChrome.scaled(context,pageLabel,layout.left()+60,layout.footer()+37,.8f,Theme.muted());
        if(shown.isEmpty()){
            // Centres the empty-state text in the list area, but never less than 8 pixels below
            // its top.
            float emptyY=layout.listTop()+Math.max(8f,(layout.footer()-layout.listTop())/2f-16f);
            StudioChrome.center(context,wasValid?(query.isBlank()?"No waypoints yet":"No matches"):"No world available",
                field_22789/2f,emptyY,Theme.text());
            String hint=wasValid?(query.isBlank()?"Save a place with + New waypoint":"Try another name or dimension")
                :"Join a world to save places";
            StudioChrome.center(context,ConfigUi.fit(hint,layout.width()-24),field_22789/2f,emptyY+18f,Theme.muted());
        }
        String status=message;
        // Priority: a lost world shows SmartWaypoints' error or a reopen hint, then the last
        // action's message, then the markers-off hint, then the default line.
        if(!wasValid)status=SmartWaypoints.error().isEmpty()?"World changed. Reopen this manager.":SmartWaypoints.error();
        else if(status.isEmpty()&&!VisualsByDaldebex.config().module("smartwaypoints").enabled)
            status="Markers are off. Turn them on above to see your waypoints.";
        else if(status.isEmpty())status="Saved for this world. Select a place to navigate.";
        // The width is divided by 0.8 because the text is drawn at 0.8 scale.
        StudioChrome.scaled(context,ConfigUi.fit(status,(int)(layout.width()/.8f)),layout.left(),layout.footer()+60,.8f,Theme.muted());
    }

    /**
     * Unknown ids drop the namespace and turn underscores into spaces, so "mod:deep_dark" becomes
     * "deep dark"; an id without ':' is kept whole, because indexOf gives -1.
     */
    static String dimensionName(String id){
        return switch(id){case "minecraft:overworld"->"Overworld";case "minecraft:the_nether"->"Nether";
            case "minecraft:the_end"->"The End";case ""->"No world";default->id.substring(id.indexOf(':')+1).replace('_',' ');};
    }

    /**
     * The config store is saved before the parent screen is shown again.
     */
    @Override public void method_25419(){VisualsByDaldebex.STORE.save();field_22787.method_1507(parent);}
}
