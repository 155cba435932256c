/*
 * Hosts the collage screens in ClgMainContainer, starting with a GreaterSudbury fragment. The back
 * key is handled by checking which fragment currently fills the container. On GreaterSudbury, or
 * on Burlington with no sub-panel open, back asks for confirmation. Confirming finishes this
 * activity, clears Victoria's shared image lists and starts Edmonton. On Burlington, the static
 * Burlington.Counter tells which sub-panel is open, and back closes that panel instead. The static
 * context and activity fields let other classes reach the current instance.
 */
package zenralin.cozer.maker.Vaughan.Gatineau;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import zenralin.cozer.maker.Ontario.Edmonton;
import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Vaughan.Oakville.Burlington;
import zenralin.cozer.maker.Vaughan.Oakville.GreaterSudbury;

public class Longueuil extends AppCompatActivity {

    /**
     * Both fields are set in onCreate and keep referring to this instance until another onCreate
     * replaces them.
     */
    public static Context context;
    public static AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clg_activity_collage);
        context=this;
        activity=this;

        // Only GreaterSudbury is placed at start. onBackPressed looks up whichever fragment fills
        // ClgMainContainer when back is pressed.
        FragmentManager fragmentManager = getSupportFragmentManager();
        GreaterSudbury collegeMainFragment = new GreaterSudbury();
        fragmentManager.beginTransaction().replace(R.id.ClgMainContainer, collegeMainFragment).commit();
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ClgMainContainer);
        if (fragment instanceof GreaterSudbury) {
            // Back does not leave this screen directly. Only the Yes button ends the activity, and
            // No just closes the dialog.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to Reset All Changes ...!")
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The rest of this handler still runs after finish is called. Emptying
                            // the shared Victoria image lists means the next session starts
                            // without the old images. Then Edmonton is started, and the right_in
                            // and left_out animations replace the default transition.
                            finish();
                            Victoria.bitmapArrayList.clear();
                            Victoria.image_uris.clear();//Reset Main_image_list
                            startActivity(new Intent(Longueuil.this, Edmonton.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        }
                    })
                    .show();
        }



        else if (fragment instanceof Burlington) {
            // Counter records which Burlington sub-panel is open, with 0 meaning none. Cases 1, 2,
            // 3, 6 and 7 close a panel of the main menu, reset Counter to 0 and restore the next
            // icon on imgButtonImage. Cases 4 and 5 are panels inside the text layout, so they set
            // Counter back to 3 and leave the text panel open. For example, with the font list
            // open (4), one back press gives 3 and a second gives 0. A value outside 1 to 7
            // matches no case, so back does nothing.
            if (Burlington.Counter != 0) {
            // close the open sub-menu and return to its parent menu
            switch (Burlington.Counter) {
                case 1:
                    Burlington.flyOut(Burlington.curveList, Burlington.MainMenu);
                   Burlington.Counter = 0;
                    Burlington.imgButtonImage.setImageResource(R.drawable.ic_next);
                    break;
                case 2:
                    Burlington.flyOut(Burlington.fragment_Blur, Burlington.LL_MainMenu);
                    Burlington.Counter = 0;
                    Burlington.imgButtonImage.setImageResource(R.drawable.ic_next);
                    break;
                case 3:  //Text
                    Burlington.flyOut(Burlington.LL_TextMainLayout, Burlington.LL_MainMenu);
                    Burlington.Counter = 0;
                    // Leaving the text panel also hides its close button. Cases 4 and 5 leave that
                    // button as it is, because they return to the text panel.
                    Burlington.imgTextClose.setVisibility(View.GONE);
                    Burlington.imgButtonImage.setImageResource(R.drawable.ic_next);
                    break;
                case 4:    //Fonts Style Recycler View
                    Burlington.flyOut(Burlington.Fonts_recycler_view, Burlington.LL_TextMainLayout);
                    Burlington.Counter = 3;
                    break;
                case 5:        //Text colors
                    Burlington.flyOut(Burlington.fragment_Blur, Burlington.LL_TextMainLayout);
                    Burlington.Counter = 3;
                    break;
                case 6:    //Sticker Menu
                    Burlington.flyOut(Burlington.Sticker_recycler_view, Burlington.LL_MainMenu);
                    Burlington.Counter = 0;
                    Burlington.imgButtonImage.setImageResource(R.drawable.ic_next);
                    break;
                case 7:    //Letter Menu
                    Burlington.flyOut(Burlington.Abc_recycler_view, Burlington.LL_MainMenu);
                    Burlington.Counter = 0;
                    Burlington.imgButtonImage.setImageResource(R.drawable.ic_next);
                    break;
            }
            }
            else {
                // Counter 0 means the main menu is showing, so back asks for the same reset
                // confirmation as on GreaterSudbury.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                finish();
                                Victoria.bitmapArrayList.clear();
                                Victoria.image_uris.clear();//Reset Main_image_list
                                startActivity(new Intent(Longueuil.this, Edmonton.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                            }
                        })
                        .show();
            }

        }
        else {
            // Any other fragment, or an empty container, gets the default back behaviour.
            super.onBackPressed();
        }



    }

    public static void ManageCounter(int Counter) {
    }



}
