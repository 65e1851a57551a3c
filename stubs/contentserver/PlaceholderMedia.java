/*
 * Stand-in for the app server's image and media hosting (part of the content server that replaces
 * the app's own server, see ContentServer): solid-colour PNG placeholders and small generated media
 * files, the same bytes for the same name every time.
 */
package contentserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class PlaceholderMedia {

    private PlaceholderMedia() {
    }

    /** Colour picked from the name, kept mid-bright so text over it stays readable. */
    static int colourOf(String name) {
        int h = name.hashCode() * 0x9E3779B1;
        int r = 60 + ((h >>> 16) & 0x7F);
        int g = 60 + ((h >>> 8) & 0x7F);
        int b = 60 + (h & 0x7F);
        return (r << 16) | (g << 8) | b;
    }

    /** A width x height PNG, one solid colour (8-bit RGB, no interlace). */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** Media file bytes for a name: 40-48 KB, seeded by the name, so downloads can be verified. */
    static byte[] mediaBytes(String name) {
        Random random = new Random(name.hashCode());
        byte[] bytes = new byte[40 * 1024 + random.nextInt(8 * 1024)];
        random.nextBytes(bytes);
        return bytes;
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
