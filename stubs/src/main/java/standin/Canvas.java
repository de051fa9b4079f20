// Stand-in for the Minecraft 1.12.2 client's screen (not a Minecraft class): the image that the stand-in
// FontRenderer, Gui and GlStateManager/GL11 draw into while a shot is taken, the font they draw and
// measure text with, and the matrix stack they share.
package standin;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.imageio.ImageIO;

public final class Canvas {
    /** Pixels per block when world coordinates are drawn flat onto the screen. */
    public static final double PIXELS_PER_BLOCK = 40.0;
    /** True while world-space drawing runs: the origin is the screen centre (the camera), y points up. */
    public static boolean worldPass;

    /**
     * AWT sans-serif text, not Minecraft's bitmap font, so text widths can differ from the game's.
     */
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    private static final Deque<AffineTransform> STACK = new ArrayDeque<>();
    private static AffineTransform matrix = new AffineTransform();
    private static BufferedImage image;
    private static Graphics2D graphics;

    private Canvas() {
    }

    /** Starts a shot: a clear image the size of the scaled screen and an identity matrix. */
    public static void begin(int scaledWidth, int scaledHeight) {
        image = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        graphics.setFont(FONT);
        STACK.clear();
        matrix = new AffineTransform();
    }

    /** The drawing target under the current matrix, or null when no shot is being drawn. */
    public static Graphics2D graphics() {
        if (graphics == null) {
            return null;
        }
        AffineTransform t = new AffineTransform();
        if (worldPass) {
            t.translate(image.getWidth() / 2.0, image.getHeight() / 2.0);
        }
        t.concatenate(matrix);
        graphics.setTransform(t);
        return graphics;
    }

    /** Writes the shot to a PNG file and ends it. */
    public static void save(File png) throws IOException {
        try {
            graphics.dispose();
            ImageIO.write(image, "png", png);
        } finally {
            graphics = null;
            image = null;
        }
    }

    public static Font font() {
        return FONT;
    }

    public static FontRenderContext fontRenderContext() {
        return FRC;
    }

    public static void push() {
        STACK.push(new AffineTransform(matrix));
    }

    public static void pop() {
        // An unmatched pop throws NoSuchElementException here; OpenGL only raises a stack
        // underflow error.
        matrix = STACK.pop();
    }

    /** In the world pass x and y are blocks (y up); otherwise they are screen units (y down). */
    public static void translate(double x, double y) {
        if (worldPass) {
            matrix.translate(x * PIXELS_PER_BLOCK, -y * PIXELS_PER_BLOCK);
        } else {
            matrix.translate(x, y);
        }
    }

    /** In the world pass the scale turns block units into pixels and drops the mirroring signs. */
    public static void scale(double sx, double sy) {
        if (worldPass) {
            matrix.scale(Math.abs(sx) * PIXELS_PER_BLOCK, Math.abs(sy) * PIXELS_PER_BLOCK);
        } else {
            matrix.scale(sx, sy);
        }
    }
}
