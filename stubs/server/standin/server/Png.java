/*
 * Renders a digit string as PNG bytes. draw fills an RGB pixel array with the background, paints
 * each digit from its 5x7 bitmap at four times scale, and leaves a blank cell for any other
 * character. For captchas it scatters noise pixels seeded from the text's hash, so the same text
 * always gives the same image. encode then deflates the rows and wraps them in IHDR, IDAT and IEND
 * chunks, each with a CRC32.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Draws the images the stand-in server serves (captchas, snapshots, alarm pictures): digits in a
 * 5x7 dot font on a plain background, written as a PNG with java.util.zip only (no AWT).
 */
final class Png {

    private static final String[] FONT = {
        "01110100011001110101110011000101110", "00100011000010000100001000010001110",
        "01110100010000100010001000100011111", "11111000100010000010000011000101110",
        "00010001100101010010111110001000010", "11111100001111000001000011000101110",
        "00110010001000011110100011000101110", "11111000010001000100010000100001000",
        "01110100011000101110100011000101110", "01110100011000101111000010001001100"};
    private static final int SCALE = 4;

    private Png() {
    }

    /** A picture labelled with the digits of a name or counter. */
    static byte[] label(String digits) {
        return draw(digits, 0x2E6DA4, 0xFFFFFF, null);
    }

    /** A captcha: dark digits on a light background with some noise dots. */
    static byte[] captcha(String digits) {
        return draw(digits, 0xEEF2F7, 0x1F2A44, new Random(digits.hashCode()));
    }

    private static byte[] draw(String text, int bg, int fg, Random noise) {
        int w = Math.max(1, text.length()) * 6 * SCALE + 2 * SCALE;
        int h = 9 * SCALE;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, bg);
        for (int c = 0; c < text.length(); c++) {
            char ch = text.charAt(c);
            if (ch < '0' || ch > '9') {
                continue;
            }
            String glyph = FONT[ch - '0'];
            int ox = SCALE + c * 6 * SCALE;
            for (int i = 0; i < 35; i++) {
                if (glyph.charAt(i) == '1') {
                    fill(px, w, ox + (i % 5) * SCALE, SCALE + (i / 5) * SCALE, fg);
                }
            }
        }
        if (noise != null) {
            for (int i = 0; i < w * h / 12; i++) {
                px[noise.nextInt(px.length)] = noise.nextInt(0x1000000);
            }
        }
        return encode(px, w, h);
    }

    private static void fill(int[] px, int w, int x, int y, int color) {
        for (int dy = 0; dy < SCALE; dy++) {
            for (int dx = 0; dx < SCALE; dx++) {
                px[(y + dy) * w + x + dx] = color;
            }
        }
    }

    private static byte[] encode(int[] px, int w, int h) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        int k = 0;
        for (int y = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x];
                raw[k++] = (byte) (p >> 16);
                raw[k++] = (byte) (p >> 8);
                raw[k++] = (byte) p;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }
}
