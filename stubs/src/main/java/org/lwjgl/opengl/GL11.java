// Stand-in for LWJGL 2's GL11: the matrix calls act on the stand-in Canvas's matrix; 3D drawing and
// the other GL state calls do nothing. Constants carry the OpenGL enum values.
package org.lwjgl.opengl;

import standin.Canvas;

public class GL11 {
    public static final int GL_LINES = 0x0001;
    public static final int GL_LINE_LOOP = 0x0002;
    public static final int GL_TRIANGLES = 0x0004;
    public static final int GL_QUADS = 0x0007;
    public static final int GL_SRC_ALPHA = 0x0302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
    public static final int GL_CULL_FACE = 0x0B44;
    public static final int GL_LIGHTING = 0x0B50;
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_TEXTURE_2D = 0x0DE1;

    public static void glPushMatrix() {
        Canvas.push();
    }

    public static void glPopMatrix() {
        Canvas.pop();
    }

    /**
     * z is dropped; only x and y reach the Canvas.
     */
    public static void glTranslated(double x, double y, double z) {
        Canvas.translate(x, y);
    }

    public static void glScalef(float x, float y, float z) {
        Canvas.scale(x, y);
    }

    /**
     * Does nothing, so nothing is rotated; GL rotates the current matrix.
     */
    public static void glRotated(double angle, double x, double y, double z) {
    }

    public static void glBegin(int mode) {
    }

    public static void glEnd() {
    }

    public static void glVertex3d(double x, double y, double z) {
    }

    public static void glVertex3f(float x, float y, float z) {
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
    }

    public static void glLineWidth(float width) {
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glBlendFunc(int sfactor, int dfactor) {
    }
}
