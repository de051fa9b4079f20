// Stand-in for Minecraft 1.12.2's GlStateManager: push, pop, translate and scale act on the stand-in
// Canvas's matrix; rotation, colour and the other GL state switches do nothing.
package net.minecraft.client.renderer;

import standin.Canvas;

public class GlStateManager {
    public static void func_179094_E() {
        Canvas.push();
    }

    public static void func_179121_F() {
        Canvas.pop();
    }

    /**
     * z is dropped because the Canvas is flat.
     */
    public static void func_179109_b(float x, float y, float z) {
        Canvas.translate(x, y);
    }

    public static void func_179137_b(double x, double y, double z) {
        Canvas.translate(x, y);
    }

    public static void func_179152_a(float x, float y, float z) {
        Canvas.scale(x, y);
    }

    /**
     * Rotation is ignored, so anything the mod rotates is drawn unrotated on the Canvas.
     */
    public static void func_179114_b(float angle, float x, float y, float z) {
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }

    public static void func_179120_a(int srcFactor, int dstFactor, int srcFactorAlpha, int dstFactorAlpha) {
    }

    public static void func_179140_f() {
    }

    public static void func_179145_e() {
    }

    public static void func_179147_l() {
    }

    public static void func_179084_k() {
    }

    public static void func_179098_w() {
    }

    public static void func_179141_d() {
    }

    public static void func_179097_i() {
    }

    public static void func_179126_j() {
    }
}
