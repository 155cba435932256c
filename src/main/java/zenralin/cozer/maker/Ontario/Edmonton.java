/*
 * Hosts the main fragment, handles the back key and runs the image flow for a collage. The static
 * getImages opens the Whitby picker through the static activity and objPref fields, so onCreate
 * must run before it is called. onActivityResult then stores the picked URIs in
 * Victoria.image_uris and starts a chain of ResizeAsyncProgress tasks. The tasks share the counter
 * field, scale one image each into Victoria.bitmapArrayList, and open Longueuil after the last
 * one. The back key either shows a rating dialog or leaves, depending on a flag stored in
 * AppPreferences.
 */
package zenralin.cozer.maker.Ontario;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import zenralin.cozer.maker.Pickering.AppPreferences;
import zenralin.cozer.maker.Pickering.StickerResources;
import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.StJohns.Delta;
import zenralin.cozer.maker.Vaughan.Gatineau.Longueuil;
import zenralin.cozer.maker.Vaughan.StCatharines;
import zenralin.cozer.maker.Vaughan.Whitby;
import zenralin.cozer.maker.exit.SettingActivity;
import zenralin.cozer.maker.exit.services.Common;

public class Edmonton extends AppCompatActivity {
    /**
     * Request code shared by getImages when it launches the picker and by onActivityResult when it
     * matches the result.
     */
    public static int INTENT_REQUEST_GET_IMAGES = 2;
    /**
     * Set in onCreate so that the static getImages can start the picker and read the result back
     * into this activity.
     */
    public static AppCompatActivity activity;
    boolean flag = false;
    ProgressDialog progressDialog;
    /**
     * Defaults to 5, so pressing submit without touching the bar counts as a high rating.
     */
    float finalratings = 5;
    /**
     * Created in onCreate and read by the static getImages, so it is null until an instance has
     * been created.
     */
    static AppPreferences objPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;

        // onBackPressed checks for this fragment type in MainContainer to decide whether the
        // app-level exit logic applies.
        Delta mainFragment = new Delta();

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.MainContainer, mainFragment)
                .commit();
        objPref = new AppPreferences(this);

    }

    @Override
    public void onBackPressed() {
        // The rating and exit logic runs only while the Delta fragment is shown; any other
        // fragment gets the default back handling.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        if (frag instanceof Delta) {

            // Cancel stores "true", while submit and never store "false". Any value other than
            // "true", "" or " ", for example "false", skips the dialog. The values "true" and
            // blank show the dialog again.
            if (!objPref.getisRatingDialog().equalsIgnoreCase("true")

                    && !objPref.getisRatingDialog().equalsIgnoreCase("")
                    && !objPref.getisRatingDialog().equalsIgnoreCase(" ")
                    && objPref.getisRatingDialog() != null) {
                flag = true;


                    // When all four Common lists are empty the activity just finishes. Otherwise
                    // it finishes and opens SettingActivity with the "Exit Dialog" extra set to
                    // "Exit".
                    if (Common.allAppsArrayList.size() == 0 && Common.withBannersArrayList.size() == 0
                            && Common.commonAllAppsArrayList.size() == 0 && Common.withoutBannersArrayList.size() == 0) {
                        finish();
                    } else {
                        finish();
                        Intent intent = new Intent(this, SettingActivity.class);
                        intent.putExtra("Exit Dialog", "Exit");
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
            } else {
                showRatingDialog();
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a title-less dialog from rating_dialog with three buttons. Each button records the
     * outcome in objPref for the next back press.
     */
    public void showRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_dialog);
        TextView btncancel = (TextView) dialog
                .findViewById(R.id.btncancel);
        TextView btnnaver = (TextView) dialog
                .findViewById(R.id.btnnaver);
        TextView btnsubmit = (TextView) dialog
                .findViewById(R.id.btnsubmit);
        final RatingBar ratingbar = (RatingBar) dialog
                .findViewById(R.id.ratingbar);
        ratingbar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating,
                                                boolean fromUser) {
                        // Keeps the latest bar value; the submit handler reads it only when
                        // pressed.
                        finalratings = rating;
                    }
                });
        btncancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
                // Storing "true" makes onBackPressed show this dialog again on a later back press,
                // and the activity closes now.
                objPref.setisRatingDialog("true");
                finish();
            }
        }));
        btnsubmit.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                objPref.setisRatingDialog("false");
                // A rating of 4 or 5 goes to Victoria.ratingDialog, while 3.5 only shows the
                // toast. In both cases this activity stays open.
                if (finalratings >= 4) {
                    Victoria.ratingDialog(Edmonton.this);
                } else {
                    Toast.makeText(activity, "Your Rating Submitted Successfully...", Toast.LENGTH_SHORT).show();
                }
            }
        }));
        btnnaver.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Storing "false" makes later back presses skip the dialog and go to the exit
                // path.
                objPref.setisRatingDialog("false");
                finish();
            }
        }));
        // Back and taps outside do not close the dialog, so one of the three buttons must be used.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for INTENT_REQUEST_GET_IMAGES is handled here; everything is
        // still forwarded to super.
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_REQUEST_GET_IMAGES) {
                // Replaces the shared list with the picker's result, which getImages passes back
                // on the next launch.
                Victoria.image_uris = data.getParcelableArrayListExtra("image_uris");
                if (Victoria.image_uris != null) {
                    // The spinner is shown only when there are images to resize; the last
                    // resize dismisses it.
                    showProgress();
                    new ResizeAsyncProgress().execute();
                } else {
                    Toast.makeText(this, "No Image Selected!", Toast.LENGTH_LONG).show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * position must be a decimal index into StickerResources.themes; parseInt throws
     * NumberFormatException otherwise. Any URIs picked earlier are passed back in to preselect
     * them.
     */
    public static void getImages(StCatharines config, String position) {
        // The position is stored as given, before it is parsed below.
        objPref.setSelectedPipID(position);
        Whitby.setConfig(config);
        Intent intent = new Intent(activity, Whitby.class);

        if (Victoria.image_uris != null) {
            intent.putParcelableArrayListExtra("image_uris", Victoria.image_uris);
        }
        int new_pos = Integer.parseInt(position);
        // Minimum and limit are both the theme's item count, so the picker asks for exactly that
        // many images. A theme with 4 items gives min 4 and limit 4.
        config.setSelectionMin(StickerResources.themes.get(new_pos).getArrayList().size());
        config.setSelectionLimit(StickerResources.themes.get(new_pos).getArrayList().size());
        activity.startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);

    }


    /**
     * The spinner is indeterminate and not cancelable, so it stays up until dismissProgress runs
     * after the last resize.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Preparing Collage..!!");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses after a 1000 ms delay through a Handler on the calling thread. Any exception, such
     * as a null progressDialog, is swallowed.
     */
    private void dismissProgress() {
        try {
            if (progressDialog.isShowing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                }, 1000);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Each instance resizes the single image at index counter. onPostExecute starts a new instance
     * for the next index, so images are processed one at a time in list order.
     */
    class ResizeAsyncProgress extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap=null;
        int DisplayWidth;
        int DisplayHeight;

        public ResizeAsyncProgress() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The screen size is read on the UI thread before doInBackground uses it as the
            // scaling bound.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            DisplayHeight = display.getHeight();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Log.e("Counter ", "" + counter);
                BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // If decoding returns null, getHeight throws, the catch logs it, nothing is
                    // added, and the chain still moves on.
                    bitmap=BitmapFactory.decodeFile(Victoria.image_uris.get(counter).getPath(),options);
                    // Portrait images fit height first, then width. A 3000x4000 image on a
                    // 1080x1920 screen becomes 1440x1920 (3000*1920/4000), then 1080x1440
                    // (1920*1080/1440). Integer division truncates.
                    if (bitmap.getHeight()>bitmap.getWidth()){
                        if (bitmap.getHeight()>DisplayHeight){
                            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()*DisplayHeight/bitmap.getHeight(), DisplayHeight, false);
                        }
                        if (bitmap.getWidth()>DisplayWidth){
                            bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, bitmap.getHeight()*DisplayWidth/bitmap.getWidth(), false);
                        }
                    }else {
                        if (bitmap.getWidth()>DisplayWidth){
                            bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, bitmap.getHeight()*DisplayWidth/bitmap.getWidth(), false);
                        }
                        if (bitmap.getHeight()>DisplayHeight){
                            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()*DisplayHeight/bitmap.getHeight(), DisplayHeight, false);
                        }
                    }

                // Bitmaps are appended in the same order as image_uris, minus any that failed to
                // decode.
                Victoria.bitmapArrayList.add(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An AsyncTask instance can execute only once, so the next image gets a fresh task.
            counter++;
            if (Victoria.image_uris.size() > counter) {

                new ResizeAsyncProgress().execute();
            } else {
                // After the last image, the activity finishes, opens Longueuil with a slide
                // animation, and then schedules the spinner's dismissal.
                finish();
                startActivity(new Intent(Edmonton.this, Longueuil.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                dismissProgress();
            }

        }
    }

    /**
     * Index shared by every ResizeAsyncProgress, starting at 0 for each new activity instance.
     */
    int counter = 0;
}
