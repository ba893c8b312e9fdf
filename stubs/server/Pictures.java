/*
 * Draws every picture when it is asked for, with nothing stored: each is a solid colour picked
 * from its number, and each frame has a transparent middle. The w and h in a URL only set the size
 * that is rendered, held between 1 and 2048.
 */
package server;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The stand-in server's picture library (backgrounds, frames, papers, avatars): plain solid-colour
 * PNGs that it draws itself, named by kind, number and size, e.g. {@code bg3_16-9.png?w=640&h=360}.
 */
final class Pictures {
    static final String[] SIZES = {"9-16", "16-9", "1-1", "3-4", "4-3", "0"};
    private static final int BACKGROUNDS = 8;
    private static final int FRAMES = 6;
    private static final int PAPERS = 25;
    private static final Pattern NAME = Pattern.compile("(bg|frame|paper|avatar)(\\d+)(?:_([0-9-]+))?\\.png");

    private final String base;

    Pictures(String baseUrl) {
        this.base = baseUrl + "/api/picture/img/";
    }

    /** picture/all: type 0 backgrounds, type 1 frames, each with a thumbnail and its size variants. */
    List<Map<String, Object>> all(int type) {
        String kind = type == 0 ? "bg" : "frame";
        int count = type == 0 ? BACKGROUNDS : FRAMES;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int n = 1; n <= count; n++) {
            List<Map<String, Object>> pictures = new ArrayList<>();
            for (int s = 0; s < SIZES.length; s++) {
                Map<String, Object> picture = new LinkedHashMap<>();
                picture.put("pictureUrl", url(kind + n + "_" + SIZES[s]));
                // Ids are computed, not stored: frame 2 at size index 3 gives (1 * 100 + 2) * 10 +
                // 3 = 1023.
                picture.put("id", (type * 100 + n) * 10 + s);
                picture.put("size", SIZES[s]);
                picture.put("select", false);
                pictures.add(picture);
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("pictureUrl", url(kind + n));
            bean.put("select", false);
            bean.put("pictures", pictures);
            list.add(bean);
        }
        return list;
    }

    /** picture/list type 2: one page of papers; every third one is a VIP paper (category 1). */
    List<Map<String, Object>> papers(int page, int size) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int n = (page - 1) * size + 1; n <= Math.min(PAPERS, page * size); n++) {
            Map<String, Object> bg = new LinkedHashMap<>();
            bg.put("pictureUrl", url("paper" + n));
            bg.put("select", false);
            bg.put("category", n % 3 == 0 ? 1 : 0);
            list.add(bg);
        }
        return list;
    }

    String avatar(int userId) {
        return url("avatar" + userId);
    }

    private String url(String name) {
        int[] wh = defaultSize(name);
        return base + name + ".png?w=" + wh[0] + "&h=" + wh[1];
    }

    private static int[] defaultSize(String name) {
        Matcher m = NAME.matcher(name + ".png");
        if (!m.matches()) throw new IllegalArgumentException(name);
        if (m.group(3) != null) {
            switch (m.group(3)) {
                case "9-16": return new int[]{360, 640};
                case "16-9": return new int[]{640, 360};
                case "3-4": return new int[]{360, 480};
                case "4-3": return new int[]{480, 360};
                default: return new int[]{480, 480};
            }
        }
        if (m.group(1).equals("paper")) return new int[]{600, 800};
        return new int[]{160, 160};
    }

    /** The PNG for a file name of this library at the asked size, or null for an unknown name. */
    static byte[] render(String fileName, Integer width, Integer height) throws IOException {
        Matcher m = NAME.matcher(fileName);
        if (!m.matches()) return null;
        String kind = m.group(1);
        int n = Integer.parseInt(m.group(2));
        int[] wh = defaultSize(fileName.substring(0, fileName.length() - 4));
        int w = width != null ? Math.max(1, Math.min(2048, width)) : wh[0];
        int h = height != null ? Math.max(1, Math.min(2048, height)) : wh[1];
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // Hues wrap around past 1, so bg8 at 1.04 comes out close to the hue of 0.04.
        float hue = n * 0.13f;
        switch (kind) {
            case "bg": g.setColor(Color.getHSBColor(hue, 0.35f, 0.95f)); break;
            case "frame": g.setColor(Color.getHSBColor(hue, 0.7f, 0.75f)); break;
            case "paper": g.setColor(Color.getHSBColor(hue, 0.12f, 0.98f)); break;
            default: g.setColor(Color.getHSBColor(hue, 0.5f, 0.8f)); break;
        }
        g.fillRect(0, 0, w, h);
        if (kind.equals("frame")) {
            // A frame is a ring: its middle stays transparent for the drawing under it.
            int border = Math.max(1, Math.min(w, h) / 12);
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(border, border, w - 2 * border, h - 2 * border);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
