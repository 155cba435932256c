/*
 * Background service that fetches app settings from ServerUrls.SettingUrl, passing the last stored
 * AMID, and copies the reply into the SQLite database named by Brampton. On success, control runs
 * from onCreate to getAppSettingData, then the Volley response, then
 * startDecodingAppSettingData("AppMaster"), a DecodeAppSettingData task, its onPostExecute, the
 * "TodayTrandingMaster" stage and finally stopSelf. The response and its two success flags are
 * held in fields set by the listener and read later by both stages, so a stage can only start
 * after the response arrives. AppMaster rows are appended and the progress AMID saved, while
 * TodayTrandingMaster rows are replaced as a whole.
 */
package zenralin.cozer.maker.Lethbridge;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import zenralin.cozer.maker.Pickering.AppPreferences;
import zenralin.cozer.maker.Pickering.ServerUrls;
import zenralin.cozer.maker.Vancouver.Brampton;

public class Clarington extends Service {
    /**
     * Tagging the request lets the queue cancel it by tag through cancelAll.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    private RequestQueue mVolleyQueue;
    JsonObjectRequest jsonObjRequest;
    SQLiteDatabase myDatabase;
    AppPreferences objPref;
    Brampton objDb;
    JSONObject response, responseAppData;
    /**
     * Arrays taken from the response for the AppMaster and TodayTrandingMaster stages.
     */
    JSONArray jsonAppData, jsonTrandingData;
    /**
     * Success flags from the response; a stage writes rows only when its flag is the string "1".
     */
    String AppDataSuccess,TodayTrandingSuccess;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        // Each bind issues another fetch in addition to the one from onCreate; returning null
        // gives binders no interface.
        getAppSettingData();
        return null;
    }
    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        objPref = new AppPreferences(this);
        objDb = new Brampton(this);
        // One queue per service instance, shared by every fetch it makes.
        mVolleyQueue = Volley.newRequestQueue(this);
        getAppSettingData();
    }



    private void getAppSettingData() {
        String url = ServerUrls.SettingUrl;
        // A blank or single-space AMID counts as no earlier sync: a stored "57" yields "amid=57",
        // otherwise "amid=0". The pair is appended straight to the URL with no separator added.
        if (!(objPref.getLastAMID().equals("")) && !(objPref.getLastAMID().equals(" "))) {
            url = url + "amid=" + objPref.getLastAMID();
        } else {
            url = url + "amid=0";
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Log.e("URl ", url);
        jsonObjRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, builder.toString(), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject _response) {
                try {
                    responseAppData = _response;
                    AppDataSuccess = responseAppData.getString("AppDataSuccess");
                    // Both flags are read before decoding starts; a missing key throws into the
                    // catch below, and no stage runs.
                    TodayTrandingSuccess = responseAppData.getString("TodayTrandingSuccess");
                    startDecodingAppSettingData("AppMaster");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error type ends the refresh, as the other ends of the request do.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }
                stopSelf();
            }
        });
        // The first attempt times out after 30000 ms and one retry follows. With a backoff
        // multiplier of 1, Volley adds the full timeout again, so the retry waits up to 60000 ms.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Dispatches one stage. "AppMaster" falls through to the trending stage when its flag is not
     * "1", the trending stage stops the service when its flag is not "1", and any other type stops
     * it at once.
     */
    public void startDecodingAppSettingData(String type) {
        try {
            if (type.equalsIgnoreCase("AppMaster")) {
                // Flag "1" means the reply carries an AppMaster array to store.
                if (AppDataSuccess.equals("1")) {
                    jsonAppData = responseAppData.getJSONArray("AppMaster");
                    DecodeAppSettingData objAppSetting = new DecodeAppSettingData(jsonAppData, type);
                    objAppSetting.execute();
                } else {
                    startDecodingAppSettingData("TodayTrandingMaster");
                }
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                if (TodayTrandingSuccess.equals("1")) {
                    jsonTrandingData = responseAppData.getJSONArray("TodayTrandingMaster");
                    DecodeAppSettingData objAppSetting = new DecodeAppSettingData(jsonTrandingData, type);
                    objAppSetting.execute();
                } else {
                    stopSelf();
                }
            }else{
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one stage's array on a background thread. It reads the outer flags, preferences and
     * myDatabase field, and its onPostExecute chains the next stage.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {
        JSONArray jsonArr;
        String type;

        public DecodeAppSettingData(JSONArray response, String type) {
            this.jsonArr = response;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Opened afresh on each run and closed in the finally block, so each stage works
                // on its own connection.
                myDatabase = openOrCreateDatabase(Brampton.DATABASE_NAME, MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("AppMaster")) {
                    if (AppDataSuccess.equals("1")) {
                        String InsertAppMasterQuery = "INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, Category, Status) VALUES (?,?,?,?,?,?,?,?);";
                        SQLiteStatement InsertAppMasterStatement = myDatabase.compileStatement(InsertAppMasterQuery);
                        myDatabase.beginTransaction();
                        try {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                // Clearing drops the previous row's bindings before this row is
                                // bound.
                                InsertAppMasterStatement.clearBindings();
                                InsertAppMasterStatement.bindString(1, jObj.getString("AMID"));
                                InsertAppMasterStatement.bindString(2, jObj.getString("DAID"));
                                InsertAppMasterStatement.bindString(3, jObj.getString("PackageName"));
                                InsertAppMasterStatement.bindString(4, jObj.getString("AppName"));
                                InsertAppMasterStatement.bindString(5, jObj.getString("IconPath"));
                                InsertAppMasterStatement.bindString(6, jObj.getString("FullScreenPath"));
                                InsertAppMasterStatement.bindString(7, jObj.getString("Category"));
                                InsertAppMasterStatement.bindString(8, jObj.getString("Status"));
                                InsertAppMasterStatement.execute();
                            }
                            // The AMID of the last array element, not the largest one, becomes the
                            // next request's amid. An empty array makes index -1 throw here, so
                            // the transaction is left unmarked.
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            objPref.setLastAMID(jObj.getString("AMID"));
                            Log.e("AMID ", " :: " + objPref.getLastAMID());
                            myDatabase.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        InsertAppMasterStatement.close();
                    }
                } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                    if (TodayTrandingSuccess.equals("1")) {
                        // Because the delete shares a transaction with the inserts, a failed
                        // insert restores the earlier trending rows when the transaction ends.
                        String DeleteData = "DELETE FROM TodayTrandingMaster WHERE 1";
                        SQLiteStatement DeleteDataStatement = myDatabase.compileStatement(DeleteData);
                        String InsertTrendingQuery = "INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES (?,?);";
                        SQLiteStatement InsertTrendingStatement = myDatabase.compileStatement(InsertTrendingQuery);
                        myDatabase.beginTransaction();
                        try {
                            DeleteDataStatement.clearBindings();
                            DeleteDataStatement.execute();
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                InsertTrendingStatement.clearBindings();
                                InsertTrendingStatement.bindString(1, jObj.getString("TTID"));
                                InsertTrendingStatement.bindString(2, jObj.getString("AMID"));
                                InsertTrendingStatement.execute();
                            }
                            myDatabase.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DeleteDataStatement.close();
                        InsertTrendingStatement.close();
                    }
                }
                // Commits a transaction marked successful above; after an exception inside the
                // insert loop it rolls the whole stage back.
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Success");
                // Runs on success and failure alike, so the database is closed after every stage.
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground; the AppMaster stage always moves on to
            // trending, whatever the insert outcome.
            if (type.equalsIgnoreCase("AppMaster")) {
                startDecodingAppSettingData("TodayTrandingMaster");
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                stopSelf();
            }else{
                stopSelf();
            }
        }
    }
}
