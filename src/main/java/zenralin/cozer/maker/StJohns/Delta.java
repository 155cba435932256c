/*
 * Lays out the home screen: a logo, six frame tiles and buttons for privacy, saved work, rating
 * and more apps, each sized and placed as a percentage of the display. onCreateView inflates the
 * layout and calls FindControls, which looks up the views, reads the display size, places them
 * with setPosition and only then attaches this fragment as their click listener. onClick switches
 * on the view id: the six tiles and the privacy button replace the content of MainContainer with a
 * new fragment on the back stack, while the other buttons start activities or dialogs.
 */
package zenralin.cozer.maker.StJohns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zenralin.cozer.maker.Ontario.Ottawa;
import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.exit.SettingActivity;
import zenralin.cozer.maker.exit.services.Common;

public class Delta extends Fragment implements View.OnClickListener {


    /**
     * Views found in FindControls; each is placed in setPosition, and every one except framelogo
     * gets this fragment as its click listener.
     */
    ImageView frame1, frame2, frame3, frame4, frame5, frame6, framelogo, imgMyWork, imgrateUs, imgprivacy, imgAdd;
    /**
     * Display size in pixels, read once per view creation and used as the base of every percentage
     * in setPosition.
     */
    int dispWidth, dispHeight;
    RelativeLayout.LayoutParams param;
    Display display;

    /**
     * A public no-argument constructor lets the framework re-create this fragment, e.g. after a
     * configuration change.
     */
    public Delta() {
    }

    public static Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main1, container, false);

        // Any exception while finding or placing views is only logged, and the view is still
        // returned, possibly with views unplaced or without click listeners.
        try {
            FindControls(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void FindControls(View view) {
        frame1 = (ImageView) view.findViewById(R.id.img1);
        frame2 = (ImageView) view.findViewById(R.id.img2);
        frame3 = (ImageView) view.findViewById(R.id.img3);
        frame4 = (ImageView) view.findViewById(R.id.img4);
        frame5 = (ImageView) view.findViewById(R.id.img5);
        frame6 = (ImageView) view.findViewById(R.id.img6);
        imgprivacy = (ImageView) view.findViewById(R.id.imgprivacy);
        imgMyWork = (ImageView) view.findViewById(R.id.imgMyWork);
        imgrateUs = (ImageView) view.findViewById(R.id.imgrateUs);
        imgAdd = (ImageView) view.findViewById(R.id.imgAdd);
        framelogo = (ImageView) view.findViewById(R.id.imglogo);

        display = getActivity().getWindowManager().getDefaultDisplay();

        dispHeight = display.getHeight();
        dispWidth = display.getWidth();


        // Runs after the size is read, since every position comes from dispWidth and dispHeight;
        // if it throws, the listeners below are never attached.
        setPosition();

        frame1.setOnClickListener(this);
        frame2.setOnClickListener(this);
        frame3.setOnClickListener(this);
        frame4.setOnClickListener(this);
        frame5.setOnClickListener(this);
        frame6.setOnClickListener(this);
        imgprivacy.setOnClickListener(this);
        imgMyWork.setOnClickListener(this);
        imgrateUs.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
    }

    /**
     * Gives each view an absolute X, Y and size as integer percentages of the display, multiplying
     * before dividing so only the final value is truncated. Both branches use the same
     * percentages. For a 1080 x 1920 display the logo is 972 x 384 at (75, 403); each tile and
     * button is 270 x 480, in columns at x 97, 421 and 745 and rows at y 691, 1017 and 1344; the
     * add button is 140 x 230 at x 907.
     */
    private void setPosition() {

        // Only the width picks the branch, e.g. 480 px takes the first and 720 px the second.
        if (dispWidth <= 500) {
            param = new RelativeLayout.LayoutParams(dispWidth * 90 / 100, dispHeight * 20 / 100);
            framelogo.setX(dispWidth * 7 / 100);
            framelogo.setY(dispHeight * 21 / 100);
            framelogo.setLayoutParams(param);

            // Each view gets a fresh LayoutParams object; sharing one would let a later change to
            // it resize every view holding it.
            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame1.setX(dispWidth * 9 / 100);
            frame1.setY(dispHeight * 36 / 100);
            frame1.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame2.setX(dispWidth * 39 / 100);
            frame2.setY(dispHeight * 36 / 100);
            frame2.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame3.setX(dispWidth * 69 / 100);
            frame3.setY(dispHeight * 36 / 100);
            frame3.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame4.setX(dispWidth * 9 / 100);
            frame4.setY(dispHeight * 53 / 100);
            frame4.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame5.setX(dispWidth * 39 / 100);
            frame5.setY(dispHeight * 53 / 100);
            frame5.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame6.setX(dispWidth * 69 / 100);
            frame6.setY(dispHeight * 53 / 100);
            frame6.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            imgprivacy.setX(dispWidth * 9 / 100);
            imgprivacy.setY(dispHeight * 70 / 100);
            imgprivacy.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            imgMyWork.setX(dispWidth * 39 / 100);
            imgMyWork.setY(dispHeight * 70 / 100);
            imgMyWork.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            imgrateUs.setX(dispWidth * 69 / 100);
            imgrateUs.setY(dispHeight * 70 / 100);
            imgrateUs.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 13 / 100, dispHeight * 12 / 100);
            // Only X is set for imgAdd, so its vertical position stays as the layout defines it.
            imgAdd.setX(dispWidth * 84 / 100);
            imgAdd.setLayoutParams(param);

        } else {


            param = new RelativeLayout.LayoutParams(dispWidth * 90 / 100, dispHeight * 20 / 100);
            framelogo.setX(dispWidth * 7 / 100);
            framelogo.setY(dispHeight * 21 / 100);
            framelogo.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame1.setX(dispWidth * 9 / 100);
            frame1.setY(dispHeight * 36 / 100);
            frame1.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame2.setX(dispWidth * 39 / 100);
            frame2.setY(dispHeight * 36 / 100);
            frame2.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame3.setX(dispWidth * 69 / 100);
            frame3.setY(dispHeight * 36 / 100);
            frame3.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame4.setX(dispWidth * 9 / 100);
            frame4.setY(dispHeight * 53 / 100);
            frame4.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame5.setX(dispWidth * 39 / 100);
            frame5.setY(dispHeight * 53 / 100);
            frame5.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            frame6.setX(dispWidth * 69 / 100);
            frame6.setY(dispHeight * 53 / 100);
            frame6.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            imgprivacy.setX(dispWidth * 9 / 100);
            imgprivacy.setY(dispHeight * 70 / 100);
            imgprivacy.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            imgMyWork.setX(dispWidth * 39 / 100);
            imgMyWork.setY(dispHeight * 70 / 100);
            imgMyWork.setLayoutParams(param);


            param = new RelativeLayout.LayoutParams(dispWidth * 25 / 100, dispHeight * 25 / 100);
            imgrateUs.setX(dispWidth * 69 / 100);
            imgrateUs.setY(dispHeight * 70 / 100);
            imgrateUs.setLayoutParams(param);

            param = new RelativeLayout.LayoutParams(dispWidth * 13 / 100, dispHeight * 12 / 100);
            imgAdd.setX(dispWidth * 84 / 100);
            imgAdd.setLayoutParams(param);
        }

    }

    @Override
    public void onClick(View v) {
        // Every fragment case below uses this manager to replace whatever is in MainContainer and
        // adds the transaction to the back stack, so Back pops it and shows this screen again.
        FragmentManager fragmentManager = getFragmentManager();

        switch (v.getId()) {
            case R.id.img1:
                ChathamKent oneFrameFragment = new ChathamKent();
                fragmentManager.beginTransaction()
                        .replace(R.id.MainContainer, oneFrameFragment).addToBackStack(null)
                        .commit();

                break;

            case R.id.img2:
                CapeBreton twoFrameFragment = new CapeBreton();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, twoFrameFragment).addToBackStack(null).commit();

                break;

            case R.id.img3:

                SaintJeansurRichelieu threeFrameFragment = new SaintJeansurRichelieu();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, threeFrameFragment).addToBackStack(null).commit();

                break;

            case R.id.img4:

                Waterloo fourFrameFragment = new Waterloo();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, fourFrameFragment).addToBackStack(null).commit();
                break;

            case R.id.img5:

                ThunderBay fiveFrameFragment = new ThunderBay();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, fiveFrameFragment).addToBackStack(null).commit();
                break;

            case R.id.img6:
                Brantford sixFrameFragment = new Brantford();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, sixFrameFragment).addToBackStack(null).commit();
                break;


            case R.id.imgMyWork:
                // Overriding the transition right after startActivity applies these slide
                // animations to that launch.
                startActivity(new Intent(getActivity(), Ottawa.class));
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.imgprivacy:
                // The privacy screen takes the same replace-and-back-stack path as the frame
                // tiles.
                RedDeer privacyPolicyFragment = new RedDeer();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, privacyPolicyFragment).addToBackStack(null).commit();
                break;
            case R.id.imgrateUs:
                Victoria.ratingDialog(getActivity());
                break;
            case R.id.imgAdd:
                // More apps opens only when all four Common lists are empty; if any has entries,
                // the host activity is finished and SettingActivity starts with the "Exit Dialog"
                // extra set to "ONClick".
                if (Common.allAppsArrayList.size() == 0 && Common.withBannersArrayList.size() == 0 && Common.commonAllAppsArrayList.size() == 0 && Common.withoutBannersArrayList.size() == 0) {
                    Victoria.moreApps(getActivity());
                } else {
                    // finish() only schedules the end of the activity, so getActivity() still
                    // returns it for the intent, startActivity and transition calls that follow.
                    getActivity().finish();
                    Intent exit = new Intent(getActivity(), SettingActivity.class);
                    exit.putExtra("Exit Dialog", "ONClick");
                    startActivity(exit);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                break;
        }
    }
}
