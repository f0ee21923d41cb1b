// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Draws into its GUI render state, which keeps what was drawn (drawing itself draws nothing); text goes through the text renderer. */
public class class_332 {
    private final org.joml.Matrix3x2fStack matrices = new org.joml.Matrix3x2fStack(16);
    private final int width, height;
    /** The GUI render state the draws are recorded into. */
    public net.minecraft.class_11246 field_59826;

    /** Sized to the client window's scaled size; without a render state it makes its own. */
    public class_332(net.minecraft.class_310 client, net.minecraft.class_11246 state, int mouseX, int mouseY) {
        this.width = client.method_22683().method_4486();
        this.height = client.method_22683().method_4502();
        this.field_59826 = state != null ? state : new class_11246();
    }
    public void method_25293(com.mojang.blaze3d.pipeline.RenderPipeline a0, net.minecraft.class_2960 a1, int a2, int a3, float a4, float a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12) { field_59826.drawn.add(a1.toString()); }
    /**
     * Nothing is clipped here; in Minecraft this starts a scissor rectangle that later draws are
     * cut to, until method_44380.
     */
    public void method_44379(int a0, int a1, int a2, int a3) {}
    /**
     * Position, colour and the shadow flag are ignored here; Minecraft draws the text at the given
     * x and y, in that colour.
     */
    public void method_51430(net.minecraft.class_327 a0, net.minecraft.class_5481 a1, int a2, int a3, int a4, boolean a5) { text(a0, a1); }
    public void method_51433(net.minecraft.class_327 a0, java.lang.String a1, int a2, int a3, int a4, boolean a5) { text(a0, class_2561.method_43470(a1).method_30937()); }
    public void method_51439(net.minecraft.class_327 a0, net.minecraft.class_2561 a1, int a2, int a3, int a4, boolean a5) { text(a0, a1.method_30937()); }
    /** Draws the text through the text renderer, each character in the font it takes for the character's style; keeps the text and its first character's font. */
    private void text(class_327 renderer, class_5481 text) {
        StringBuilder drawn = new StringBuilder();
        class_11719[] font = {null};
        text.accept((index, style, codePoint) -> {
            class_11719 glyphs = renderer.method_72732(style.method_27708());
            if (font[0] == null) font[0] = glyphs;
            drawn.appendCodePoint(codePoint);
            return true;
        });
        field_59826.drawn.add("text " + drawn);
        if (font[0] != null) field_59826.fonts.putIfAbsent(drawn.toString(), font[0]);
    }
    public void method_52706(com.mojang.blaze3d.pipeline.RenderPipeline a0, net.minecraft.class_2960 a1, int a2, int a3, int a4, int a5) { field_59826.drawn.add(a1.toString()); }
    public void method_52707(com.mojang.blaze3d.pipeline.RenderPipeline a0, net.minecraft.class_2960 a1, int a2, int a3, int a4, int a5, int a6) { field_59826.drawn.add(a1.toString()); }
    /**
     * The item leaves no record here, unlike Minecraft, which renders the stack's model.
     */
    public void method_51427(net.minecraft.class_1799 a0, int a1, int a2) {}
    /**
     * Only records that a fill happened, with neither its rectangle nor its colour.
     */
    public void method_25294(double a0, double a1, double a2, double a3, int a4) { field_59826.drawn.add("fill"); }
    public void method_51432(net.minecraft.class_327 a0, net.minecraft.class_1799 a1, int a2, int a3, java.lang.String a4) {}
    public void method_51446(net.minecraft.class_327 a0, net.minecraft.class_1799 a1, int a2, int a3) {}
    public void method_25290(com.mojang.blaze3d.pipeline.RenderPipeline a0, net.minecraft.class_2960 a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) { field_59826.drawn.add(a1.toString()); }
    public void method_73198(int a0, int a1, int a2, int a3, int a4) {}
    public void method_25300(net.minecraft.class_327 a0, java.lang.String a1, double a2, double a3, int a4) { text(a0, class_2561.method_43470(a1).method_30937()); }
    public void method_25296(int a0, double a1, double a2, double a3, int a4, int a5) {}
    public void method_44380() {}
    public void method_25302(com.mojang.blaze3d.pipeline.RenderPipeline a0, net.minecraft.class_2960 a1, int a2, int a3, float a4, float a5, int a6, int a7, int a8, int a9, int a10, int a11) { field_59826.drawn.add(a1.toString()); }
    public void method_70856(net.minecraft.class_10017 a0, float a1, org.joml.Vector3f a2, org.joml.Quaternionf a3, org.joml.Quaternionf a4, int a5, int a6, int a7, int a8) {}
    public void method_25291(com.mojang.blaze3d.pipeline.RenderPipeline a0, net.minecraft.class_2960 a1, int a2, int a3, float a4, float a5, int a6, int a7, int a8, int a9, int a10) { field_59826.drawn.add(a1.toString()); }
    public void method_73199() {}
    public void method_27534(net.minecraft.class_327 a0, net.minecraft.class_2561 a1, double a2, int a3, int a4) { text(a0, a1.method_30937()); }
    public void method_25303(net.minecraft.class_327 a0, java.lang.String a1, double a2, int a3, int a4) { text(a0, class_2561.method_43470(a1).method_30937()); }
    public void method_51438(net.minecraft.class_327 a0, net.minecraft.class_2561 a1, int a2, int a3) {}
    public void method_71278() {}
    public void method_71048() {}
    public int method_51421() { return width; }
    public int method_51443() { return height; }
    /**
     * Transforms pushed here change nothing that is recorded; in Minecraft they apply to every
     * later draw.
     */
    public org.joml.Matrix3x2fStack method_51448() { return matrices; }
}
