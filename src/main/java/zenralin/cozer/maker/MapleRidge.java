package zenralin.cozer.maker;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import zenralin.cozer.maker.Kingston.Saanich;

/**
 * Photo filters: the filter types that Kingston.Ajax lists, applied as the tone curves of their raw
 * .acv files.
 */
public class MapleRidge {

    /**
     * NORMAL is the one type apply returns early for; every other type is drawn through the curves
     * of its filter's raw file.
     */
    public enum FilterType {
        NORMAL,
        ACV_afterglow, ACV_alice_in_wonderland, ACV_ambers, ACV_august_march, ACV_aurora,
        ACV_blood_orange, ACV_blue_poppies, ACV_carousel, ACV_cold_desert, ACV_cold_heart,
        ACV_digital_film, ACV_documentary, ACV_electric, ACV_ghosts_in_your_head,
        ACV_good_luck_charm, ACV_green_envy, ACV_humming_bees, ACV_hummingbirds, ACV_kiss_kiss,
        ACV_left_hand_blues, ACV_light_parades, ACV_lullabye, ACV_midnight_hour, ACV_moth_wings,
        ACV_old_postcards, ACV_old_postcards_ii, ACV_peacock_feathers, ACV_pistol, ACV_ragdoll,
        ACV_rivers_and_rain, ACV_rose_thorns_one, ACV_rose_thorns_two, ACV_set_you_free,
        ACV_snow_white, ACV_sparks, ACV_toes_in_the_ocean, ACV_twin_lungs, ACV_tz_curves_s,
        ACV_wild_at_heart, ACV_window_warmth, ACV_daisyspell, ACV_goldvase, ACV_lemonpell,
        ACV_oldpoppy, ACV_ivorybow
    }

    /**
     * Returns the source with the filter's curves applied: each channel goes through the
     * composite table, then its own. NORMAL, or an unreadable file, returns the source itself.
     */
    public static Bitmap apply(Context context, Saanich filter, Bitmap source) {
        if (filter.getType() == FilterType.NORMAL) {
            return source;
        }
        try {
            InputStream is = context.getResources().openRawResource(filter.getFilterfileRaw());
            int[][] tables = readCurves(is);
            is.close();
            int w = source.getWidth();
            int h = source.getHeight();
            int[] pixels = new int[w * h];
            source.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                // Example: with an identity composite and a red curve through (0,0), (128,160),
                // (255,255), red 64 becomes 80.
                int r = tables[1][tables[0][(p >> 16) & 0xff]];
                int g = tables[2][tables[0][(p >> 8) & 0xff]];
                int b = tables[3][tables[0][p & 0xff]];
                // The top byte keeps the source alpha; table values must lie in 0..255, or they
                // spill into the next channel's byte.
                pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * Reads a Photoshop curve file: big-endian 16-bit version and curve count, then per curve a
     * point count and (output, input) pairs. Returns the tables of the first four curves:
     * composite, red, green, blue.
     */
    public static int[][] readCurves(InputStream is) throws IOException {
        DataInputStream in = new DataInputStream(is);
        // Version and curve count are read and discarded; a file with fewer than four curves fails
        // with EOFException.
        in.readShort();
        in.readShort();
        int[][] tables = new int[4][];
        for (int c = 0; c < 4; c++) {
            int n = in.readShort();
            int[] inputs = new int[n];
            int[] outputs = new int[n];
            for (int i = 0; i < n; i++) {
                // Each pair stores output before input.
                outputs[i] = in.readShort();
                inputs[i] = in.readShort();
            }
            tables[c] = curveTable(inputs, outputs);
        }
        return tables;
    }

    /**
     * A 256-entry table through the points (inputs ascending), straight between them and flat
     * beyond the first and last.
     */
    static int[] curveTable(int[] inputs, int[] outputs) {
        int n = inputs.length;
        int[] table = new int[256];
        for (int x = 0; x < 256; x++) {
            // A single point makes the whole table that point's output.
            if (x <= inputs[0]) {
                table[x] = outputs[0];
            } else if (x >= inputs[n - 1]) {
                table[x] = outputs[n - 1];
            } else {
                int k = 0;
                // The loop stops where inputs[k] < x <= inputs[k + 1], so the divisor below is
                // never zero.
                while (x > inputs[k + 1]) {
                    k++;
                }
                // Example: points (0,0) and (255,128) give x = 100 the value round(128 * 100 /
                // 255) = round(50.2) = 50.
                table[x] = Math.round(outputs[k] + (outputs[k + 1] - outputs[k]) * (float) (x - inputs[k]) / (inputs[k + 1] - inputs[k]));
            }
        }
        return table;
    }
}
