/*
 * Application subclass that, when the process starts, keeps the application context and itself in
 * static fields and has Brampton create its database. Any exception there is only printed, so
 * startup carries on.
 */
package zenralin.cozer.maker;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;

import zenralin.cozer.maker.Vancouver.Brampton;

public class Chilliwack extends Application {
    private RequestQueue mRequestQueue;
    private static Chilliwack mInstance;
    private static Context mContext;
    Brampton objDb;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            mContext = getApplicationContext();
            mInstance = this;
            objDb = new Brampton(getApplicationContext());
            objDb.createDatabase();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
