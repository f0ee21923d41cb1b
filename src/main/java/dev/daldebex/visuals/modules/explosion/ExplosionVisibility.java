/*
 * Reports whether an explosion point can be seen by casting a ray from the camera to it. It counts
 * as visible when the ray hits nothing or stops within 0.2 blocks of the point (0.04 squared), and
 * returns false without a world or player.
 */
package dev.daldebex.visuals.modules.explosion;

import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

final class ExplosionVisibility {
    static boolean visible(class_243 origin) {
        class_310 c=class_310.method_1551();
        if(c.field_1687==null||c.field_1724==null)return false;
        class_243 eye=c.field_1773.method_19418().method_71156();
        class_3965 hit=c.field_1687.method_17742(new class_3959(eye,origin,class_3959.class_3960.field_17558,class_3959.class_242.field_1348,c.field_1724));
        return hit.method_17783()==class_239.class_240.field_1333||hit.method_17784().method_1025(origin)<.04;
    }
}
