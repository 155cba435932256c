/*
 * Supplies a fixed catalogue of 46 local filters, each a Saanich that pairs a title, a
 * MapleRidge.FilterType and a raw resource id, with degree 0 in every entry. A single lazily
 * created instance is reached through getInst, which creates it under a class lock only on first
 * use. getLocalFilters builds a new list on every call, so callers may reorder or trim their copy
 * without affecting each other.
 */
package zenralin.cozer.maker.Kingston;

import java.util.ArrayList;
import java.util.List;

import zenralin.cozer.maker.MapleRidge;
import zenralin.cozer.maker.R;

public class Ajax {

    /**
     * Null until the first getInst call.
     */
    private static Ajax mInstance = null;

    /**
     * Private, so the only instance is the one getInst creates.
     */
    private Ajax() {

    }

    /**
     * Titles are the strings "1" to "46" in list order, so an entry's title equals its list index
     * plus one; for example, index 9 holds "10" with ACV_cold_desert. The order of the adds is the
     * order callers receive.
     */
    public List<Saanich> getLocalFilters() {
        List<Saanich> filters = new ArrayList<>();
        // The NORMAL entry has the same raw resource id as the afterglow entry that follows it.
        filters.add(new Saanich("1", MapleRidge.FilterType.NORMAL, 0, R.raw.afterglow));
        filters.add(new Saanich("2", MapleRidge.FilterType.ACV_afterglow, 0, R.raw.afterglow));
        filters.add(new Saanich("3", MapleRidge.FilterType.ACV_alice_in_wonderland, 0, R.raw.alice_in_wonderland));
        filters.add(new Saanich("4", MapleRidge.FilterType.ACV_ambers, 0, R.raw.ambers));
        filters.add(new Saanich("5", MapleRidge.FilterType.ACV_august_march, 0, R.raw.august_march));
        filters.add(new Saanich("6", MapleRidge.FilterType.ACV_aurora, 0, R.raw.aurora));
        filters.add(new Saanich("7", MapleRidge.FilterType.ACV_blood_orange, 0, R.raw.blood_orange));
        filters.add(new Saanich("8", MapleRidge.FilterType.ACV_blue_poppies, 0, R.raw.blue_poppies));
        filters.add(new Saanich("9", MapleRidge.FilterType.ACV_carousel, 0, R.raw.carousel));
        filters.add(new Saanich("10", MapleRidge.FilterType.ACV_cold_desert, 0, R.raw.cold_desert));
        filters.add(new Saanich("11", MapleRidge.FilterType.ACV_cold_heart, 0, R.raw.cold_heart));
        filters.add(new Saanich("12", MapleRidge.FilterType.ACV_digital_film, 0, R.raw.digital_film));
        filters.add(new Saanich("13", MapleRidge.FilterType.ACV_documentary, 0, R.raw.documentary));
        filters.add(new Saanich("14", MapleRidge.FilterType.ACV_electric, 0, R.raw.electric));
        filters.add(new Saanich("15", MapleRidge.FilterType.ACV_ghosts_in_your_head, 0, R.raw.ghosts_in_your_head));
        filters.add(new Saanich("16", MapleRidge.FilterType.ACV_good_luck_charm, 0, R.raw.good_luck_charm));
        filters.add(new Saanich("17", MapleRidge.FilterType.ACV_green_envy, 0, R.raw.green_envy));
        filters.add(new Saanich("18", MapleRidge.FilterType.ACV_humming_bees, 0, R.raw.humming_bees));
        filters.add(new Saanich("19", MapleRidge.FilterType.ACV_hummingbirds, 0, R.raw.hummingbirds));
        filters.add(new Saanich("20", MapleRidge.FilterType.ACV_kiss_kiss, 0, R.raw.kiss_kiss));
        filters.add(new Saanich("21", MapleRidge.FilterType.ACV_left_hand_blues, 0, R.raw.left_hand_blues));
        filters.add(new Saanich("22", MapleRidge.FilterType.ACV_light_parades, 0, R.raw.light_parades));
        filters.add(new Saanich("23", MapleRidge.FilterType.ACV_lullabye, 0, R.raw.lullabye));
        filters.add(new Saanich("24", MapleRidge.FilterType.ACV_midnight_hour, 0, R.raw.midnight_hour));
        filters.add(new Saanich("25", MapleRidge.FilterType.ACV_moth_wings, 0, R.raw.moth_wings));
        filters.add(new Saanich("26", MapleRidge.FilterType.ACV_old_postcards, 0, R.raw.old_postcards));
        filters.add(new Saanich("27", MapleRidge.FilterType.ACV_old_postcards_ii, 0, R.raw.old_postcards_ii));
        filters.add(new Saanich("28", MapleRidge.FilterType.ACV_peacock_feathers, 0, R.raw.peacock_feathers));
        filters.add(new Saanich("29", MapleRidge.FilterType.ACV_pistol, 0, R.raw.pistol));
        filters.add(new Saanich("30", MapleRidge.FilterType.ACV_ragdoll, 0, R.raw.ragdoll));
        filters.add(new Saanich("31", MapleRidge.FilterType.ACV_rivers_and_rain, 0, R.raw.rivers_and_rain));
        filters.add(new Saanich("32", MapleRidge.FilterType.ACV_rose_thorns_one, 0, R.raw.rose_thorns_one));
        filters.add(new Saanich("33", MapleRidge.FilterType.ACV_rose_thorns_two, 0, R.raw.rose_thorns_two));
        filters.add(new Saanich("34", MapleRidge.FilterType.ACV_set_you_free, 0, R.raw.set_you_free));
        filters.add(new Saanich("35", MapleRidge.FilterType.ACV_snow_white, 0, R.raw.snow_white));
        filters.add(new Saanich("36", MapleRidge.FilterType.ACV_sparks, 0, R.raw.sparks));
        filters.add(new Saanich("37", MapleRidge.FilterType.ACV_toes_in_the_ocean, 0, R.raw.toes_in_the_ocean));
        filters.add(new Saanich("38", MapleRidge.FilterType.ACV_twin_lungs, 0, R.raw.twin_lungs));
        filters.add(new Saanich("39", MapleRidge.FilterType.ACV_tz_curves_s, 0, R.raw.tz_curves_s));
        filters.add(new Saanich("40", MapleRidge.FilterType.ACV_wild_at_heart, 0, R.raw.wild_at_heart));
        filters.add(new Saanich("41", MapleRidge.FilterType.ACV_window_warmth, 0, R.raw.window_warmth));

        // These five entries continue the numbering from 42 after the first 41.
        filters.add(new Saanich("42", MapleRidge.FilterType.ACV_daisyspell, 0, R.raw.daisyspell));
        filters.add(new Saanich("43", MapleRidge.FilterType.ACV_goldvase, 0, R.raw.goldvase));
        filters.add(new Saanich("44", MapleRidge.FilterType.ACV_lemonpell, 0, R.raw.lemonpell));
        filters.add(new Saanich("45", MapleRidge.FilterType.ACV_oldpoppy, 0, R.raw.oldpoppy));
        filters.add(new Saanich("46", MapleRidge.FilterType.ACV_ivorybow, 0, R.raw.ivorybow));

        return filters;
    }

    /**
     * The outer check lets calls after creation skip the lock. The inner check stops a thread that
     * waited on the lock from building a second instance.
     */
    public static Ajax getInst() {
        if (mInstance == null) {
            synchronized (Ajax.class) {
                if (mInstance == null) {
                    mInstance = new Ajax();
                }
            }
        }
        // Every call after the first returns the same object.
        return mInstance;
    }
}
