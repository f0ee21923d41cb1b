package dev.daldebex.visuals.imported.texture;

/**
 * Generated sword icons. Each "Realistic *" name maps to an analytic blade
 * layout that is sampled on a 2x2 grid per pixel (sub-pixel antialiasing),
 * given a fake surface normal, and lit with a Phong key light plus a
 * procedural "studio environment".
 *
 * Materials are procedural fields, not painted colors: wrapped leather grips,
 * katana silk wrap, ruby cabochons, copper patina, diamond facets with
 * per-facet jitter and edge veins, chipped stone, wood grain and a hamon band
 * on the katana edge. The blade surface is chosen by the material tier.
 */
public final class HdSwords {
    /**
     * The order of NAMES is the public order of the icons. layout() matches these exact strings,
     * so renaming one sends it to the longsword default.
     */
    public static final String[] NAMES = {
            "Realistic Longsword", "Realistic Katana", "Realistic Claymore", "Realistic Rapier",
            "Realistic Knight Sword"
    };
    /**
     * Material ids checked by shade(); hit() fills Hit.mat with one of these.
     */
    static final int BLADE = 1, STEEL = 2, GOLD = 3, LEATHER = 4, WRAP = 5, RUBY = 6,
            IRON_DARK = 7, HAMON = 8, WOOD = 9;

    /**
     * Exact, case-sensitive match. A null name returns false because equals(null) is false.
     */
    public static boolean has(String name) {
        for (String n : NAMES) if (n.equals(name)) return true;
        return false;
    }

    // =====================================================================
    // GEOMETRY: analytic shapes measured along a diagonal blade axis
    // =====================================================================
    // unit 45-degree blade direction and its cross axis
    private static final float DX = 0.70710677f, DY = -0.70710677f;  // blade direction
    /**
     * The cross axis is the blade direction turned 90 degrees. setNormal, gem and the stone tilt
     * use (DX, DX) as this axis, since CX == CY == DX.
     */
    private static final float CX = 0.70710677f, CY = 0.70710677f;   // cross axis

    // output of a sample: material, surface normal and position on the part
    static final class Hit { int mat; float nx, ny, nz; float t, a; float along; }
    private record Layout(float handle, float length, float width, float taper, float curve,
                          float fuller, float guardHalf, float guardThick, float gripLen,
                          float gripHalf, float pommel, int guardMat, int pommelMat,
                          int style) {}
    /**
     * Unknown names fall through to the longsword proportions with style 0. The style ids are 1
     * katana, 2 claymore, 3 rapier, 4 knight sword.
     */
    private static Layout layout(String name) {
        return switch (name) {
            case "Realistic Katana" -> new Layout(22, 54, 3.2f, 0.15f, 3.4f, 0,   0, 0, 17, 2.2f, 1.6f, IRON_DARK, IRON_DARK, 1);
            case "Realistic Claymore" -> new Layout(19, 58, 3.6f, 0.45f, 0,   0.22f, 11, 2.6f, 13, 2.0f, 3.4f, STEEL, STEEL, 2);
            case "Realistic Rapier" -> new Layout(20, 58, 1.5f, 0.35f, 0,   0,   7,  1.6f, 11, 1.8f, 3.0f, GOLD, GOLD, 3);
            case "Realistic Knight Sword" -> new Layout(19, 53, 4.4f, 0.4f, 0, 0.26f, 10, 3.2f, 11, 2.2f, 3.8f, GOLD, GOLD, 4);
            default -> new Layout(19, 54, 3.4f, 0.4f, 0, 0.24f, 9, 2.8f, 11, 2.1f, 3.4f, STEEL, STEEL, 0);
        };
    }

    /** Sample one screen point; returns false for transparent, otherwise fills the hit. */
    private static boolean hit(Layout l, float px, float py, Hit h) {
        // The part origin (where along is 0, at the guard) sits handle units up the diagonal from
        // the point (4.5, 59.5) in 64-unit space. For handle 19 that is about (17.9, 46.1), and a
        // 54-long blade reaches about (56.1, 7.9).
        float ox = 4.5f + l.handle * DX, oy = 59.5f + l.handle * DY;
        float rx = px - ox, ry = py - oy;
        float along = rx * DX + ry * DY;   // position along the blade axis
        float across = rx * CX + ry * CY;   // cross axis
        h.along = along;
        h.nx = h.ny = 0; h.nz = 1;

        // ---------- blade ----------
        if (along > 0.4f && along < l.length) {
            // t runs from 0 at the guard to 1 at the tip. With taper 0.4 the chord at the tip is
            // 0.6 of width before tip shaping.
            float t = along / l.length;
            float chord = l.width * (1f - l.taper * t * t);
            // Only the katana has a nonzero curve. Its centre line drifts toward positive across,
            // reaching 3.4 units at the tip.
            float center = l.curve * t * t;
            float half = chord;
            // tip shape: sharpened katana point / broad straight-sword point
            float tipStart = l.style == 1 ? 0.90f : 0.82f;
            if (t > tipStart) {
                // q goes from 0 at tipStart to 1 at the tip. For q = 0.5 the half-width factor is
                // about 0.935 * 0.5 + 0.075 = 0.54, and at q = 1 it is 0, which closes the point.
                float q = (t - tipStart) / (1f - tipStart);
                half *= (float) Math.sqrt(Math.max(0, 1 - q * q * q)) * (1 - q) + (1 - q) * 0.15f;
            }
            float d = across - center;
            if (l.style == 1) {
                // katana: single-edged, curved cutting edge
                if (d > -half && d < half * 0.9f) {
                    // The spine side reaches -1 but the edge side is cut at 0.9, which makes the
                    // section asymmetric. Values above 0.2 become HAMON so blade() can add the
                    // temper line there.
                    float a = d / half;   // a: -1 spine .. 0.9 edge
                    h.mat = a > 0.2f ? HAMON : BLADE;   // tempered edge line
                    h.t = t; h.a = a;
                    float slope = (a > 0.45f) ? 0.55f : (a < -0.7f ? -0.45f : -0.12f);
                    setNormal(h, slope);
                    return true;
                }
            } else {
                if (Math.abs(d) <= half) {
                    float a = d / half;
                    h.mat = BLADE; h.t = t; h.a = a;
                    float slope;
                    if (Math.abs(a) > 0.78f) slope = Math.signum(a) * 0.82f;   // edge bevel
                    else if (l.fuller > 0 && t < 0.62f && Math.abs(a) < l.fuller)
                        slope = -a / l.fuller * 0.7f;                          // fuller groove
                    else slope = Math.signum(a) * 0.5f;                        // flat face chamfer
                    setNormal(h, slope);
                    return true;
                }
            }
        }
        // katana: round tsuba with a gold rim
        if (l.style == 1) {
            // along is weighted by 2.2, which flattens the disc along the blade axis. The disc is
            // centred 0.6 units behind the guard line.
            float r = (float) Math.sqrt(sq(along + 0.6f) * 2.2f + sq(across)); // elliptical disc
            if (r < 5.4f && along > -2.2f && along < 1.0f) {
                // Radii 4.6 to 5.4 form the gold rim, and the rest is dark iron.
                h.mat = r > 4.6f ? GOLD : IRON_DARK;
                float a = across / 5.4f;
                setNormal(h, a * 0.6f); h.a = a;
                return true;
            }
        // ---------- guard ----------
        } else if (along > -l.guardThick && along <= 0.6f + (l.style == 2 ? 3.2f : 0f)) {
            float reach = l.guardHalf;
            // claymore guard curves; the other guards are straight bars
            float ga = Math.abs(across);
            // The claymore tips bend toward the blade, by 3.2 units at full reach. With ga at half
            // reach the bend is 0.8.
            float bend = l.style == 2 ? (ga / reach) * (ga / reach) * 3.2f : 0f;
            float local = along - bend;
            if (ga < reach && local > -l.guardThick && local <= 0.6f) {
                h.mat = l.guardMat;
                // local from -guardThick to 0 maps to -1 to 1 across the bar thickness.
                float a = (local + l.guardThick / 2) / (l.guardThick / 2); // -1..1 top/bot
                h.a = across / reach;
                // normals tilt outward at the tips
                float end = Math.max(0, (ga - (reach - 2.2f)) / 2.2f);
                h.nx = a * DX * 0.8f + Math.signum(across) * CX * end * 0.9f;
                h.ny = a * DY * 0.8f + Math.signum(across) * CY * end * 0.9f;
                h.nz = (float) Math.sqrt(Math.max(0.05, 1 - h.nx * h.nx - h.ny * h.ny));
                // knight sword: ruby set at the guard center
                if (l.style == 4 && sq(across) + sq(local + l.guardThick / 2) * 1.4f < 3.2f) {
                    h.mat = RUBY;
                    gem(h, across / 1.8f, (local + l.guardThick / 2) / 1.6f);
                }
                return true;
            }
        }
        // rapier: knuckle bow between grip and guard rear
        if (l.style == 3) {
            // The ring centre is 3.4 units across and 3.5 behind the guard. The 0.55 weight
            // stretches it along the grip. It is drawn as a band 4.2 ± 0.85 on the positive-across
            // side only.
            float ringX = across - 3.4f, ringY = along + 3.5f;
            float rr = (float) Math.sqrt(ringX * ringX + ringY * ringY * 0.55f);
            if (Math.abs(rr - 4.2f) < 0.85f && across > 0) {
                h.mat = GOLD;
                float a = (rr - 4.2f) / 0.85f;
                setNormal(h, a * 0.8f); return true;
            }
            // finger guard bow
            float bow = across + 4.2f - 0.12f * sq(along + 7);
            if (Math.abs(bow) < 0.8f && along < 0 && along > -l.gripLen - 1) {
                h.mat = GOLD; setNormal(h, bow / 0.8f * 0.8f); return true;
            }
        }
        // ---------- grip ----------
        float gripEnd = -l.guardThick - l.gripLen;
        // The grip reaches 0.4 into the guard zone. Because the guard is tested first, the guard
        // wins there, so the grip runs under the bar without a gap.
        if (along <= -l.guardThick + 0.4f && along > gripEnd && Math.abs(across) < l.gripHalf) {
            float a = across / l.gripHalf;
            h.mat = l.style == 1 ? WRAP : LEATHER;
            h.a = a; h.t = (along - gripEnd) / l.gripLen;
            setNormal(h, a * 0.95f); return true;
        }
        // ---------- pommel ----------
        float pc = gripEnd - l.pommel * 0.8f;
        float dr = (float) Math.sqrt(sq(along - pc) + sq(across));
        if (dr < l.pommel) {
            h.mat = l.pommelMat;
            float ax = across / l.pommel, ay = (along - pc) / l.pommel;
            float z = (float) Math.sqrt(Math.max(0, 1 - ax * ax - ay * ay));
            h.nx = ax * DX + ay * DX; h.ny = ax * CX + ay * DY; h.nz = z;
            if (l.style == 4 && dr < l.pommel * 0.5f) {   // ruby cabochon
                h.mat = RUBY; gem(h, ax * 2, ay * 2);
            }
            return true;
        }
        // Parts are tested in a fixed order, and the first match wins every overlap.
        return false;
    }

    /** Smooth normal from a slope across the surface, clamped to [-0.97,0.97]. */
    static void setNormal(Hit h, float slope) {
        float s = Math.max(-0.97f, Math.min(0.97f, slope));
        h.nx = s * DX; h.ny = s * DX;
        // Clamping at 0.97 keeps nz at least about 0.24, so a surface never faces fully sideways.
        h.nz = (float) Math.sqrt(1 - s * s);
    }
    private static void gem(Hit h, float u, float v) {
        float r = (float) Math.sqrt(u * u + v * v);
        // The inner 0.45 radius is a flat dome facing the viewer. Outside it, the angle snaps to
        // the centre of one of 8 sectors, each 45 degrees wide.
        if (r < 0.45f) { h.nx = h.ny = 0; h.nz = 1; return; }   // cabochon dome
        // 8-facet field
        float ang = (float) Math.atan2(v, u);
        float facet = (float) Math.floor(ang / (Math.PI / 4)) * (float) (Math.PI / 4) + (float) (Math.PI / 8);
        float fu = (float) Math.cos(facet), fv = (float) Math.sin(facet);
        h.nx = (fu * DX + fv * DX) * 0.6f;
        h.ny = (fu * DX + fv * DY) * 0.6f;
        h.nz = 0.8f;
    }

    // =====================================================================
    // SHADING: Phong key + procedural studio environment
    // =====================================================================
    private static final float[] LIGHT = norm(-0.55f, -0.62f, 0.56f);
    private static final SkyboxArt.Noise NOISE = new SkyboxArt.Noise(4242L);

    // light directions point toward screen up-left
    private static final float[] SOFTBOX = norm(-0.5f, -0.62f, 0.60f);
    /** Procedural room: smooth gradient toward the softbox with one darker
     *  band and a hot glint toward the key light. */
    static float env(float rx, float ry, float rz) {
        float d = rx * SOFTBOX[0] + ry * SOFTBOX[1] + rz * SOFTBOX[2];
        float v = 0.07f + 0.95f * smooth(-0.25f, 0.95f, d);         // smooth room gradient
        v *= 1f - 0.55f * (float) Math.exp(-sq((d - 0.42f) / 0.07f)); // one soft dark band
        float key = rx * LIGHT[0] + ry * LIGHT[1] + rz * LIGHT[2];
        v += (float) Math.pow(Math.max(0, key), 50) * 2.4f;          // hot key glint
        return v;
    }

    static void shade(Hit h, String tier, float[] out) {
        float nx = h.nx, ny = h.ny, nz = h.nz;
        float ndl = Math.max(0, nx * LIGHT[0] + ny * LIGHT[1] + nz * LIGHT[2]);
        // This reflects the view ray (0, 0, 1) about the normal, R = 2(N·V)N - V. It is only a
        // unit vector if the normal is one.
        float rx = 2 * nz * nx, ry = 2 * nz * ny, rz = 2 * nz * nz - 1;   // reflection
        float spec = (float) Math.pow(Math.max(0, rx * LIGHT[0] + ry * LIGHT[1] + rz * LIGHT[2]), 60);
        float env = env(rx, ry, rz);

        switch (h.mat) {
            case BLADE, HAMON -> blade(h, tier, nx, ny, nz, ndl, rx, ry, rz, spec, out);
            case GOLD -> metal(out, 1.0f, 0.76f, 0.30f, env, spec);
            case STEEL -> metal(out, 0.78f, 0.79f, 0.82f, env, spec);
            case IRON_DARK -> metal(out, 0.32f, 0.30f, 0.30f, env, spec * 0.6f);
            case RUBY -> {
                // saturated glowing stone with a hard specular pinpoint
                // The 0.15 constant keeps the ruby red even where the environment is dark.
                out[0] = 0.55f * (0.35f + env * 0.75f) + spec * 1.5f + 0.15f;
                out[1] = 0.04f * (0.35f + env) + spec * 1.2f;
                out[2] = 0.08f * (0.35f + env) + spec * 1.2f;
            }
            case LEATHER -> {
                // spiral wrap bands with a raised ridge per turn
                float wind = frac(h.along * 0.42f + h.a * 0.55f);
                // The ridge is 0 at band boundaries and 1 in the middle of each turn.
                float ridge = (float) Math.sin(wind * Math.PI);  // bright center line
                float lit = 0.22f + 0.85f * ndl * (0.55f + 0.45f * ridge);
                float grain = NOISE.noise(h.along * 1.7f, h.a * 3.0f, 3.1f) * 0.08f;
                out[0] = (0.42f + grain) * lit + spec * 0.12f;
                out[1] = (0.25f + grain) * lit + spec * 0.10f;
                out[2] = (0.14f + grain) * lit + spec * 0.08f;
            }
            case WRAP -> {
                // crossed lattice: dark silk over light cloth
                float u = h.along * 0.33f, v = h.a * 1.1f;
                // This is the distance to the nearest diagonal lattice line, from 0 to 0.5. Values
                // above 0.13 read as dark silk, and narrow strips near the lines read as light
                // cloth.
                float cross = Math.min(Math.abs(frac(u + v) - 0.5f),
                        Math.abs(frac(u - v) - 0.5f));
                boolean silk = cross > 0.13f;
                float lit = 0.25f + 0.85f * ndl;
                if (silk) { out[0] = 0.09f * lit + spec * 0.25f; out[1] = 0.10f * lit + spec * 0.25f; out[2] = 0.16f * lit + spec * 0.3f; }
                else { out[0] = 0.86f * lit; out[1] = 0.84f * lit; out[2] = 0.78f * lit; }
            }
            case WOOD -> {
                // wood grain stripes, darker where t < 0.3
                float grain = NOISE.fbm(h.along * 0.04f, h.a * 2.2f, 5.5f, 3);
                float stripes = 0.5f + 0.5f * (float) Math.sin((h.a * 2.2f + grain * 5.0f) * Math.PI * 2);
                float worn = h.t < 0.30f ? 0.78f : 1f;
                float lit = 0.22f + 0.88f * ndl;
                out[0] = (0.50f + 0.10f * stripes) * worn * lit + spec * 0.3f;
                out[1] = (0.32f + 0.07f * stripes) * worn * lit + spec * 0.26f;
                out[2] = (0.17f + 0.03f * stripes) * worn * lit + spec * 0.2f;
            }
            default -> { out[0] = 0.5f; out[1] = 0.5f; out[2] = 0.5f; }
        }
    }

    private static void metal(float[] out, float r, float g, float b, float env, float spec) {
        out[0] = r * (0.10f + env * 0.9f) + spec * 1.4f;
        out[1] = g * (0.10f + env * 0.9f) + spec * 1.4f;
        out[2] = b * (0.10f + env * 0.9f) + spec * 1.4f;
    }

    /** Tier-driven blade surface; plain steel by default. */
    private static void blade(Hit h, String tier, float nx, float ny, float nz,
                              float ndl, float rx, float ry, float rz, float spec, float[] out) {
        // Diamond and stone replace this base environment with their own lighting. The other tiers
        // use it directly.
        float env = env(rx, ry, rz);
        float brush = NOISE.noise(h.along * 0.15f, h.a * 9.0f, 1.7f) * 0.06f;  // fine brushing
        switch (tier) {
            case "diamond" -> {
                // per-facet jitter makes the faceting visible; the pinpoint
                // specular makes it read as gem
                float cell = h.along / 6.5f;
                int ci = (int) Math.floor(cell);
                float side = h.a > 0 ? 1f : -1f;
                // Jitter is fixed per 6.5-unit cell and per blade side, so each facet keeps one
                // tilt at any size. hash(ci, 7) is shared by both sides.
                float f = hash(ci, (int) side) - 0.5f;
                float fnx = nx + f * 0.9f * DX + (hash(ci, 7) - 0.5f) * 0.4f * CX;
                float fny = ny + f * 0.9f * DY + (hash(ci, 7) - 0.5f) * 0.4f * CY;
                float[] fn = norm(fnx, fny, nz);
                float frx = 2 * fn[2] * fn[0], fry = 2 * fn[2] * fn[1], frz = 2 * fn[2] * fn[2] - 1;
                float fe = env(frx, fry, frz);
                float edge = (float) Math.exp(-sq((frac(cell) - 0.02f) / 0.05f))
                        + (float) Math.exp(-sq(Math.abs(h.a) - 0.02f) / 0.004f) * 0.6f;
                float inner = 0.25f + 0.4f * (1f - Math.abs(h.a));
                out[0] = 0.06f * inner + 0.45f * fe + edge * 0.30f + spec * 1.3f;
                out[1] = 0.45f * inner + 0.90f * fe + edge * 0.50f + spec * 1.3f;
                out[2] = 0.52f * inner + 0.95f * fe + edge * 0.55f + spec * 1.3f;
            }
            case "netherite" -> {
                float sheen = 0.5f + 0.5f * NOISE.noise(h.along * 0.08f, h.a * 2.0f, 9f);
                out[0] = (0.30f + 0.08f * sheen) * (0.12f + env * 0.9f) + spec * 1.1f + brush;
                out[1] = 0.25f * (0.12f + env * 0.9f) + spec * 1.0f + brush;
                out[2] = (0.29f + 0.10f * sheen) * (0.12f + env * 0.9f) + spec * 1.15f + brush;
            }
            case "golden" -> metal(out, 1.0f, 0.77f + brush, 0.30f, env + brush, spec);
            case "copper" -> {
                // The noise is remapped from [-1, 1] to [0, 1]. The smoothstep over 0.62 to 0.78
                // keeps patina to sparse high-noise spots, mixed in at most 85%.
                float patina = smooth(0.62f, 0.78f, NOISE.fbm(h.along * 0.16f, h.a * 1.2f, 4.4f, 3) * 0.5f + 0.5f);
                metal(out, 0.92f, 0.50f + brush, 0.30f, env, spec);
                out[0] = mix(out[0], 0.27f * (0.4f + ndl), patina * 0.85f);
                out[1] = mix(out[1], 0.66f * (0.4f + ndl), patina * 0.85f);
                out[2] = mix(out[2], 0.56f * (0.4f + ndl), patina * 0.85f);
            }
            case "stone" -> {
                // hand-chipped: ridged chip shadows + mottled gray
                float chips = NOISE.ridged(h.along * 0.22f, h.a * 1.4f, 2.2f, 3);
                float tilt = (chips - 0.5f) * 1.3f;
                float[] cn = norm(nx + tilt * DX, ny + tilt * DX, nz);
                float lit = 0.25f + 0.85f * Math.max(0, cn[0] * LIGHT[0] + cn[1] * LIGHT[1] + cn[2] * LIGHT[2]);
                float tone = 0.48f + 0.12f * NOISE.noise(h.along * 0.4f, h.a * 2.0f, 7f);
                out[0] = tone * lit + spec * 0.25f;
                out[1] = tone * lit * 0.98f + spec * 0.25f;
                out[2] = tone * lit * 0.95f + spec * 0.25f;
            }
            case "wooden" -> {
                float grain = NOISE.fbm(h.along * 0.05f, h.a * 3.5f, 1.3f, 3);
                float rings = 0.5f + 0.5f * (float) Math.sin((h.a * 3.0f + grain * 4f) * Math.PI * 2);
                float lit = 0.25f + 0.85f * ndl;
                out[0] = (0.55f + 0.12f * rings) * lit + spec * 0.35f;
                out[1] = (0.36f + 0.08f * rings) * lit + spec * 0.30f;
                out[2] = (0.20f + 0.04f * rings) * lit + spec * 0.25f;
            }
            default -> metal(out, 0.80f, 0.82f + brush * 0.3f, 0.86f, env + brush, spec);
        }
        // Hamon: tempered edge line — a brighter band near a wavy edge curve
        if (h.mat == HAMON && !tier.equals("diamond") && !tier.equals("wooden") && !tier.equals("stone")) {
            // The band threshold wanders around 0.35 ± 0.15 along the blade. Edge-side points past
            // it are brightened by up to 22%.
            float wave = 0.35f + 0.10f * (float) Math.sin(h.along * 0.9f) + 0.05f * (float) Math.sin(h.along * 2.3f);
            float k = smooth(wave - 0.10f, wave + 0.08f, h.a) * 0.22f;
            out[0] = mix(out[0], 0.95f, k);
            out[1] = mix(out[1], 0.96f, k);
            out[2] = mix(out[2], 0.98f, k);
        }
    }

    // =====================================================================
    // RENDER
    // =====================================================================
    public static Pixels sword(String name, String tier, int size) {
        Layout l = layout(name);
        Pixels out = new Pixels(size, size);
        // k maps output pixels into the fixed 64-unit design space. At size 32, k is 2 and the
        // sample offsets 0.25 and 0.75 become 0.5 and 1.5 units.
        float k = 64f / size;
        Hit h = new Hit();
        float[] c = new float[3];
        // coverage pass (2x2 supersampling) for soft outline + transparency
        boolean[] solid = new boolean[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                float r = 0, g = 0, b = 0; int n = 0;
                for (int s = 0; s < 4; s++) {
                    float px = (x + 0.25f + (s & 1) * 0.5f) * k;
                    float py = (y + 0.25f + (s >> 1) * 0.5f) * k;
                    if (hit(l, px, py, h)) {
                        shade(h, tier, c);
                        r += c[0]; g += c[1]; b += c[2]; n++;
                    }
                }
                // A pixel needs two of its four samples inside. Colour is averaged over the hits
                // only, so transparent samples never darken the edge.
                if (n >= 2) { // at least half inside = solid
                    solid[y * size + x] = true;
                    out.px[y * size + x] = 0xFF000000
                            | (to8(tone(r / n)) << 16) | (to8(tone(g / n)) << 8) | to8(tone(b / n));
                }
            }
        }
        outline(out, solid);
        return out;
    }

    /** Dark 1px outline on antialiased edges: sells "cutout sticker". */
    static void outline(Pixels out, boolean[] solid) {
        int w = out.w, hgt = out.h;
        // Reads use the copy, so outline pixels written in this pass never seed more outline.
        int[] copy = out.px.clone();
        for (int y = 0; y < hgt; y++) for (int x = 0; x < w; x++) {
            if (solid[y * w + x]) continue;
            int best = 0;
            // The first solid neighbour in the order right, left, down, up supplies the colour.
            for (int[] o : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                int xx = x + o[0], yy = y + o[1];
                if (xx >= 0 && yy >= 0 && xx < w && yy < hgt && solid[yy * w + xx]) {
                    best = copy[yy * w + xx]; break;
                }
            }
            // Solid pixels always carry alpha 0xFF, so best is never 0 once a solid neighbour is
            // found. Scaling by 22/100 turns a channel of 200 into 44.
            if (best != 0)    // darkened neighbor color, not pure black
                out.px[y * w + x] = 0xFF000000 | ((((best >> 16) & 0xFF) * 22 / 100) << 16)
                        | ((((best >> 8) & 0xFF) * 22 / 100) << 8) | ((best & 0xFF) * 24 / 100);
        }
    }

    /** Natural-range HDR tone map: 1:1 up to 0.8 then smooth knee to 1.0,
     *  so mid greys stay authentic. */
    private static float tone(float v) {
        // The curve approaches 1.0 without reaching it. For example, v = 1.0 maps to about 0.879.
        return v < 0.8f ? v : 0.8f + (1f - (float) Math.exp(-(v - 0.8f) * 2.5f)) * 0.2f;
    }
    private static float hash(int a, int b) {
        int h = a * 374761393 + b * 668265263; h = (h ^ (h >>> 13)) * 1274126177;
        // Returns a value in [0, 1) in steps of 1/65536, fixed for each (a, b) pair.
        return ((h ^ (h >>> 16)) & 0xffff) / 65536f;
    }
    private static float[] norm(float x, float y, float z) {
        float l = (float) Math.sqrt(x * x + y * y + z * z);
        return new float[]{x / l, y / l, z / l};
    }
    private static float sq(float v) { return v * v; }
    private static float frac(float v) { return v - (float) Math.floor(v); }
    /**
     * t is clamped, so the result always lies between a and b.
     */
    private static float mix(float a, float b, float t) { return a + (b - a) * Math.max(0, Math.min(1, t)); }
    private static float smooth(float e0, float e1, float x) {
        float t = Math.max(0, Math.min(1, (x - e0) / (e1 - e0))); return t * t * (3 - 2 * t);
    }
    /**
     * Rounds to the nearest level and clamps, so overshoot from specular terms saturates at 255
     * instead of wrapping.
     */
    private static int to8(float c) { return Math.max(0, Math.min(255, Math.round(c * 255))); }

    private HdSwords() {}
}
