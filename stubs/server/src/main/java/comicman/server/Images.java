// Part of the stand-in for the app's backend (stubs/server): placeholder PNGs for covers, pages,
// avatars and icons, one solid shape on a plain background, colours derived from the image's path.
package comicman.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

final class Images {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    /** Width and height of a reader page; the chapter JSON reports the same numbers. */
    static int[] pageSize(String comicId, String chapterId, int page) {
        int h = 900 + Math.floorMod((comicId + "/" + chapterId + "/" + page).hashCode(), 4) * 100;
        return new int[] {720, h};
    }

    /** Size of an image kind (the first path segment under /img/), or null for an unknown kind. */
    static int[] sizeOf(String kind) {
        switch (kind) {
            case "cover": return new int[] {300, 400};
            case "hcover": case "banner": return new int[] {750, 400};
            case "chapter": return new int[] {240, 160};
            case "avatar": return new int[] {128, 128};
            case "icon": return new int[] {96, 96};
            case "splash": return new int[] {720, 1280};
            default: return null;
        }
    }

    /** PNG bytes for an image of the given size; the same key always gives the same picture. */
    byte[] png(String key, int width, int height) {
        return cache.computeIfAbsent(key + "@" + width + "x" + height, k -> draw(key, width, height));
    }

    private static byte[] draw(String key, int width, int height) {
        int hash = key.hashCode();
        float hue = Math.floorMod(hash, 360) / 360f;
        Color background = Color.getHSBColor(hue, 0.25f, 0.95f);
        Color shape = Color.getHSBColor((hue + 0.5f) % 1f, 0.65f, 0.75f);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(background);
            g.fillRect(0, 0, width, height);
            g.setColor(shape);
            int side = Math.min(width, height) / 2;
            int x = (width - side) / 2;
            int y = (height - side) / 2;
            if ((hash & 1) == 0) {
                g.fillOval(x, y, side, side);
            } else {
                g.fillRect(x, y, side, side);
            }
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
