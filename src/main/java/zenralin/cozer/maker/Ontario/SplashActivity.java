/*
 * Runs the launch screen. It resets the shared lists in Common and starts SettingService. When
 * online with an empty AppMaster table, it fetches settings JSON and stores it before opening
 * Edmonton. The response is kept in fields that the decode chain reads.
 * startDecodingAppSettingData picks a stage, a DecodeAppSettingData task writes that stage's rows
 * on a background thread, and its onPostExecute starts the next stage, AppMaster before
 * TodayTrandingMaster. The offline, already-filled, request-error and finished paths all end in
 * callHome.
 */
package zenralin.cozer.maker.Ontario;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zenralin.cozer.maker.Lethbridge.Clarington;
import zenralin.cozer.maker.Pickering.AppPreferences;
import zenralin.cozer.maker.Pickering.Brossard;
import zenralin.cozer.maker.Pickering.NiagaraFalls;
import zenralin.cozer.maker.Pickering.ServerUrls;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Vancouver.Brampton;
import zenralin.cozer.maker.exit.services.Common;
import zenralin.cozer.maker.exit.services.SettingService;

public class SplashActivity extends Activity {

    private RequestQueue mVolleyQueue;
    JsonObjectRequest jsonObjRequest;
    Brossard connectionDetector;
    AsyncTask<Void, Void, Void> mRegisterTask;
    public static String name = "";
    public static String email = "";
    private ProgressDialog mProgress;

    Handler mHandler;
    /**
     * These hold the response's two success values, and only "1" lets a stage write. Both are set
     * in onResponse before any stage reads them.
     */
    String AppDataSuccess, TodayTrandingSuccess;
    /**
     * Shared by the decode tasks: each task opens it fresh and closes it in its finally. The tasks
     * never overlap, because the second starts from the first one's onPostExecute.
     */
    SQLiteDatabase myDatabase;
    Brampton dbHelper;
    AppPreferences prefs;
    /**
     * Tag set on the settings request, so Volley's cancelAll with this tag would drop it.
     */
    private static final String TAG_REQUEST = "MY_TAG";

    /**
     * Picks the stage named by type. With flag "1" it starts a decode task for that array;
     * otherwise it falls through, so a skipped AppMaster goes to TodayTrandingMaster and a skipped
     * trending stage goes home. Example: AppDataSuccess "0" and TodayTrandingSuccess "1" write
     * only trending rows. Any other type goes home.
     */
    public void startDecodingAppSettingData(String type) {
        try {
            if (type.equalsIgnoreCase("AppMaster")) {
                if (AppDataSuccess.equals("1")) {
                    jsonAppData = responseAppData.getJSONArray("AppMaster");
                    new DecodeAppSettingData(jsonAppData, type).execute();
                } else {
                    startDecodingAppSettingData("TodayTrandingMaster");
                }
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                if (TodayTrandingSuccess.equals("1")) {
                    jsonTrandingData = responseAppData.getJSONArray("TodayTrandingMaster");
                    new DecodeAppSettingData(jsonTrandingData, type).execute();
                } else {
                    callHome();
                }
            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Waits 500 ms on a Handler bound to the calling thread's looper, then opens Edmonton and
     * finishes, so Back does not return here. Its callers here run on the main thread.
     */
    public void callHome() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, Edmonton.class);
                startActivity(i);
                finish();
                // Must follow startActivity and finish so that right_in and left_out replace the
                // default transition.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The database helper and preferences are created before any network work because
        // loadAppData and the decode tasks read both.
        dbHelper = new Brampton(this);
        prefs = new AppPreferences(this);
        mVolleyQueue = Volley.newRequestQueue(SplashActivity.this);
        connectionDetector = new Brossard(SplashActivity.this);

        // The four Common lists become new empty lists on each launch before SettingService
        // starts. An exception here is swallowed and launch continues.
        try {
            Common.allAppsArrayList = new ArrayList<>();
            Common.commonAllAppsArrayList = new ArrayList<>();
            Common.withBannersArrayList = new ArrayList<>();
            Common.withoutBannersArrayList = new ArrayList<>();
            startService(new Intent(this, SettingService.class));
        } catch (Exception e) {
        }

        try {
            // Without a connection the app goes straight home, and nothing is fetched or stored on
            // this launch.
            if (connectionDetector.isConnectingToInternet()) {
                loadAppData();
            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAppData() {
        // An empty AppMaster table is treated as a first run. The key task and the settings fetch
        // start together and nothing orders one against the other. Any other count starts
        // Clarington and goes home without fetching.
        if (dbHelper.getAppMasterSize() == 0) {
            prefs.setIsFirstTimeLoading("false");
            new BASE_AGREEMENT_CIPHER().execute();
            getAppSettingData();
        } else {
            Log.e("Service", "Started from splash");
            startService(new Intent(this, Clarington.class));
            callHome();
        }
    }

    /**
     * SettingUrl already ends in a question mark, so amid is appended directly. Example: a stored
     * AMID "57" gives SettingUrl plus amid=57, while an empty or single-space value gives amid=0.
     * The Uri round trip adds no parameters.
     */
    private void getAppSettingData() {
        String url = ServerUrls.SettingUrl;

        if (!prefs.getLastAMID().equals("") && !prefs.getLastAMID().equals(" ")) {
            url += "amid=" + prefs.getLastAMID();
        } else {
            url += "amid=" + 0;
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();
        Log.e("URl ", url);
        jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
                builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Kept in a field because startDecodingAppSettingData later reads both arrays
                    // from it.
                    responseAppData = response;

                    // If either key is missing, getString throws, the catch prints it, and no
                    // stage starts.
                    AppDataSuccess = responseAppData.getString("AppDataSuccess");
                    TodayTrandingSuccess = responseAppData.getString("TodayTrandingSuccess");
                    startDecodingAppSettingData("AppMaster");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            // Whatever the error type, a failed request goes home as the offline branch does.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                callHome();
            }
        });
        // First timeout 30000 ms, one retry, multiplier 1.0. Volley adds timeout times multiplier
        // on retry, so the second attempt waits 60000 ms, about 90 s in all before the error
        // listener runs.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    JSONObject response, responseAppData;
    JSONArray jsonTrandingData, jsonAppData;


    /**
     * Runs the NiagaraFalls call once off the main thread with the application context. Its result
     * is not used, exceptions are only printed, and no other step waits for it.
     */
    public class BASE_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {

                NiagaraFalls.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64",
                        "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Writes one stage's array into its table on a background thread, then advances the chain from
     * onPostExecute on the main thread. type must be one of the two stage names, and the flag is
     * checked again before writing.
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
                // Opened by name rather than through dbHelper, and closed in finally whatever the
                // outcome.
                myDatabase = openOrCreateDatabase(Brampton.DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
                if (type.equalsIgnoreCase("AppMaster")) {
                    if (AppDataSuccess.equals("1")) {
                        String InsertAppMasterQuery = "INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, Category, Status) VALUES (?,?,?,?,?,?,?,?);";
                        SQLiteStatement InsertAppMasterStatement = myDatabase.compileStatement(InsertAppMasterQuery);
                        // The inserts share one transaction. It is marked successful only once
                        // every row and the cursor are written, so a bad row rolls the batch back.
                        myDatabase.beginTransaction();
                        try {
                            // Each element needs all eight keys, all bound as text. A missing key
                            // makes getString throw, so the batch is not committed.
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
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

                            // LastAMID becomes the AMID of the array's last element, not the
                            // largest, and is sent as amid on the next fetch. Example: AMIDs 10,
                            // 11, 12 store "12". An empty array makes index -1 throw here, so
                            // LastAMID keeps its old value.
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            prefs.setLastAMID(jObj.getString("AMID"));
                            Log.e("AMID ", " :: " + prefs.getLastAMID());
                            myDatabase.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        InsertAppMasterStatement.close();
                    }
                } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                    if (TodayTrandingSuccess.equals("1")) {

                        // WHERE 1 matches every row, so the table is replaced as a whole. Because
                        // the delete and the inserts share one transaction, a failed insert keeps
                        // the old rows.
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
                // Commits a transaction marked successful above; after an error in the inserts
                // it rolls the whole stage back.
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Success");
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An AppMaster stage starts the trending stage even if its write failed, and the
            // trending stage goes home.
            if (type.equalsIgnoreCase("AppMaster")) {
                startDecodingAppSettingData("TodayTrandingMaster");
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                callHome();
            }
        }
    }
}
