/*
 * Robolectric tests, with native graphics, of MapleRidge's curve filters. readCurves turns a raw
 * curve resource into tables, index 0 composite and the others per channel. curveTable
 * interpolates between points and stays flat outside them. Every filter after the first from Ajax
 * reads a distinct curve file. apply maps each pixel through the composite table and then its
 * channel's table, returning the source itself for the first filter.
 */
package zenralin.cozer.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zenralin.cozer.maker.Kingston.Ajax;
import zenralin.cozer.maker.Kingston.Saanich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapleRidgeTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void curveFilesGiveTablesThroughTheirPoints() throws Exception {
        // afterglow: composite (0,0) (128,108) (255,255); each channel 128 -> 88. Pairs are stored
        // output first, so swapping them would give t[0][108] == 128 instead.
        int[][] t = MapleRidge.readCurves(context.getResources().openRawResource(R.raw.afterglow));
        assertEquals(0, t[0][0]);
        // 64 is halfway from (0,0) to (128,108), so 108 * 64 / 128 = 54.
        assertEquals(54, t[0][64]);
        assertEquals(108, t[0][128]);
        assertEquals(255, t[0][255]);
        assertEquals(88, t[1][128]);
        assertEquals(88, t[3][128]);
        // Flat beyond the end points, straight (rounded) between them, falling curves too.
        int[] falling = MapleRidge.curveTable(new int[]{50, 200}, new int[]{255, 0});
        assertEquals(255, falling[10]);
        assertEquals(128, falling[125]);
        assertEquals(0, falling[230]);

        // Every filter Ajax lists but NORMAL reads a curve file of its own.
        Set<String> distinct = new HashSet<>();
        List<Saanich> filters = Ajax.getInst().getLocalFilters();
        // Index 0 is left out, and deepToString makes each table set a comparable string so the
        // set counts distinct curves.
        for (Saanich filter : filters.subList(1, filters.size())) {
            distinct.add(Arrays.deepToString(MapleRidge.readCurves(context.getResources().openRawResource(filter.getFilterfileRaw()))));
        }
        assertEquals(45, distinct.size());
    }

    @Test
    public void pixelsGoThroughCompositeThenTheirChannel() {
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(200, 64, 128));
        Saanich sparks = null;
        for (Saanich filter : Ajax.getInst().getLocalFilters()) {
            if (filter.getType() == MapleRidge.FilterType.ACV_sparks) {
                sparks = filter;
            }
        }
        // sparks: composite 128 -> 135, red 128 -> 154, green 128 -> 130, blue 128 -> 166.
        Bitmap out = MapleRidge.apply(context, sparks, source);
        // Blue 128 becomes 135 through the composite and then 171, not the 166 its own table gives
        // 128. That shows the composite runs first. Red 200 and green 64 follow the same path.
        assertEquals(Color.rgb(214, 69, 171), out.getPixel(1, 0));
        // The first filter hands back the very same Bitmap object.
        assertSame(source, MapleRidge.apply(context, Ajax.getInst().getLocalFilters().get(0), source));
    }
}
