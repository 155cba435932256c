/*
 * Wraps a private SQLite database file that has two tables: AppMaster, with one row per app, and
 * TodayTrandingMaster, which pairs a TTID with an AMID. Each method opens the database through the
 * stored Context, runs its statement and closes the database in finally, so no connection stays
 * open between calls. The Context and the database handle are static, so every instance uses the
 * Context of the most recently constructed one. Query rows are turned into Laval objects by cursor
 * column position.
 */
package zenralin.cozer.maker.Vancouver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.Surrey.Laval;

public class Brampton {

    public static String DATABASE_NAME = "Collage.db";
    public String TAG="DatabaseAdapter";

    /**
     * This is static but assigned in the constructor, so creating any instance replaces the
     * Context that all instances use.
     */
    private static Context context;
    static SQLiteDatabase myDatabase;

    /**
     * The column order here is the order that Laval's constructor expects when rows are read by
     * index 0 to 7.
     */
    private static final String CREATE_AppMaster = "CREATE TABLE IF NOT EXISTS AppMaster(AMID INTEGER, DAID INTEGER ,PackageName Text, AppName Text, IconPath Text, FullScreenPath Text, Category Text, Status Text);";
    private static final String CREATE_TodayTrandingMaster = "CREATE TABLE IF NOT EXISTS TodayTrandingMaster(TTID INTEGER, AMID INTEGER);";


    public Brampton(Context c) {
        this.context = c;
    }

    /**
     * Call this before the read methods. Without the tables, their queries throw, the exception is
     * printed, and they return 0 or an empty list. Because of IF NOT EXISTS, calling it again
     * leaves existing tables and rows untouched.
     */
    public void createDatabase() {

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Log.e(TAG, "Step 1");
            myDatabase.execSQL(CREATE_AppMaster);
            myDatabase.execSQL(CREATE_TodayTrandingMaster);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }

    /**
     * Counts rows by fetching every AppMaster row and reading the cursor's count. It returns 0
     * when the query fails.
     */
    public int getAppMasterSize(){
        String query = "SELECT * FROM AppMaster";
        int counter=0;
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            counter = resultset.getCount();
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return  counter;
    }

    public ArrayList<Laval> getAppdata() {
        // Only rows whose DAID equals the static Victoria.DAID are returned. That value is
        // converted to a string to fill the bound parameter.
        String query = "SELECT * FROM AppMaster WHERE DAID=?";
        ArrayList<Laval> appDataBeanses = new ArrayList<>();

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor resultset = myDatabase.rawQuery(query, new String[]{String.valueOf(Victoria.DAID)});

            while (resultset.moveToNext()) {
                Laval appDataBeans = new Laval(resultset.getString(0),resultset.getString(1),resultset.getString(2),resultset.getString(3),resultset.getString(4),resultset.getString(5),resultset.getString(6),resultset.getString(7));
                appDataBeanses.add(appDataBeans);
            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return appDataBeanses;
    }

    public ArrayList<Laval> getTodayAppData(){
        // This is an inner join, so an AppMaster row appears once for each TodayTrandingMaster row
        // with the same AMID. An AMID listed twice there yields the app twice, and an AMID with no
        // app row yields nothing. Selecting a.* keeps the result to AppMaster's eight columns,
        // which are read by index below.
        String query = "SELECT a.* FROM AppMaster a, TodayTrandingMaster t WHERE a.AMID=t.AMID";
        ArrayList<Laval> appDataBeanses = new ArrayList<>();

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor resultset = myDatabase.rawQuery(query, null);

            while (resultset.moveToNext()) {
                Laval appDataBeans = new Laval(resultset.getString(0),resultset.getString(1),resultset.getString(2),resultset.getString(3),resultset.getString(4),resultset.getString(5),resultset.getString(6),resultset.getString(7));
                appDataBeanses.add(appDataBeans);
            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return appDataBeanses;
    }
}
