/*
 * While larp is on, a fixed set of other module ids gets a substitute settings object in place of
 * its own. Muted modules come back disabled, and capes, totemtexture and totemparticles get forced
 * values when the matching larp flags are set. Substitutes are kept per id in CACHE and rebuilt
 * only when the original values or those three flags differ from the snapshot stored in INPUTS.
 * Because every caller receives the same object, edits made to it are lost at the next rebuild.
 */
package dev.daldebex.visuals.modules.larp;

import dev.daldebex.visuals.config.VisualConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Applies LARP presentation overrides on top of other modules' settings.
 * Results are cached per module and rebuilt only when their inputs change.
 */
public final class LarpOverrides {
    private static final Set<String> MUTED=Set.of("particles","playerfx","playertrails","angelwings","afterimage","playerafterimage","jumpcircles","totemghost","deathghost","hitfx","damagefeedback","fireflies");
    private static final Map<String,VisualConfig.ModuleState> CACHE=new HashMap<>();
    private record Input(Map<String,Object> values,boolean cape,boolean totem,boolean burst){}
    private static final Map<String,Input> INPUTS=new HashMap<>();
    public static VisualConfig.ModuleState settings(VisualConfig config,String id){
        VisualConfig.ModuleState original=config.module(id); if(!config.on("larp")) return original;
        VisualConfig.ModuleState larp=config.module("larp");
        boolean cape=id.equals("capes")&&larp.flag("cape"), totem=id.equals("totemtexture")&&larp.flag("totem"), burst=id.equals("totemparticles")&&larp.flag("bursts");
        if(!MUTED.contains(id)&&!cape&&!totem&&!burst) return original;
        VisualConfig.ModuleState result=CACHE.computeIfAbsent(id,k->new VisualConfig.ModuleState());
        // The snapshot is a copy, so Map.equals also catches values changed in place in the
        // original map.
        Input input=INPUTS.get(id); if(input!=null&&input.cape==cape&&input.totem==totem&&input.burst==burst&&input.values.equals(original.values)) return result;
        // enabled is true only for the cape and totem cases, so muted modules and the
        // totemparticles burst case come back disabled.
        INPUTS.put(id,new Input(new LinkedHashMap<>(original.values),cape,totem,burst)); result.values.clear(); result.values.putAll(original.values); result.enabled=cape||totem;
        if(cape){result.values.put("silky",false);result.values.put("style","Money");result.values.put("palette","Theme");result.values.put("others",false);result.values.put("speed",1.0);result.values.put("motion",1.0);result.values.put("bright",true);}
        if(totem){result.values.put("style","Money");result.values.put("customTint",false);} if(burst){result.values.put("color","#61E894");result.values.put("secondary","#FFD76A");result.values.put("rainbow",false);result.values.put("local",true);}
        return result;
    }
    private LarpOverrides(){}
}
