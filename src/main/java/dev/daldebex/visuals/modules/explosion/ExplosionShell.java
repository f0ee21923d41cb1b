/*
 * Precomputes unit-sphere vertex grids: upper-hemisphere domes with 10 rows for column counts 24
 * to 96 and full spheres with 8 rows for 24 to 48, both in steps of 4. Row r sits at angle
 * π·r/rows (halved for domes), and vertex r*(n+1)+c repeats the seam column; lookups for other n
 * return null.
 */
package dev.daldebex.visuals.modules.explosion;

final class ExplosionShell {
    record Mesh(int columns, int rows, double[] x, double[] y, double[] z) {}
    private static final Mesh[] DOMES = new Mesh[97], FLASHES = new Mesh[49];
    static { for (int n=24;n<=96;n+=4) DOMES[n]=create(n,10,true); for (int n=24;n<=48;n+=4) FLASHES[n]=create(n,8,false); }
    static void warm() {}
    static Mesh dome(int n) { return DOMES[n]; }
    static Mesh flash(int n) { return FLASHES[n]; }
    private static Mesh create(int n, int rows, boolean upper) { int count=(n+1)*(rows+1); double[] x=new double[count],y=new double[count],z=new double[count]; for(int r=0;r<=rows;r++){double a=Math.PI*r/rows*(upper?.5:1),y0=Math.cos(a),ring=Math.sin(a);for(int c=0;c<=n;c++){int i=r*(n+1)+c;double t=c*Math.PI*2/n;x[i]=ring*Math.cos(t);y[i]=y0;z[i]=ring*Math.sin(t);}} return new Mesh(n,rows,x,y,z); }
    private ExplosionShell() {}
}
