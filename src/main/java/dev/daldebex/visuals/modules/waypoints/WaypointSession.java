/*
 * Remembers which store, scope and dimension a caller saw; matches requires the same store
 * instance and equal keys.
 */
package dev.daldebex.visuals.modules.waypoints;

public record WaypointSession(WaypointStore store, String scope, String dimension) {
    public boolean matches(WaypointStore value, String activeScope, String activeDimension) {
        return store != null && store == value && scope.equals(activeScope) && dimension.equals(activeDimension);
    }
}
