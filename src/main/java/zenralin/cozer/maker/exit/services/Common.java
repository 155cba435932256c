package zenralin.cozer.maker.exit.services;

import java.util.ArrayList;

import zenralin.cozer.maker.Surrey.Laval;

/**
 * App listings shared by the home, exit and share screens; SettingService fills them.
 */
public class Common {
    /**
     * These lists are static and outlive any one screen, and SettingService assigns new lists to
     * them, so a reference kept to an older list is not updated.
     */
    public static ArrayList<Laval> allAppsArrayList = new ArrayList<>();
    public static ArrayList<Laval> commonAllAppsArrayList = new ArrayList<>();
    public static ArrayList<Laval> withBannersArrayList = new ArrayList<>();
    public static ArrayList<Laval> withoutBannersArrayList = new ArrayList<>();
}
