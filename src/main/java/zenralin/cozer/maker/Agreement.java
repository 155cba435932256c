/*
 * Gates entry to SplashActivity behind an accept-the-conditions step, and saves acceptance through
 * AppPreferences as the string "true" via setLast_frameid. On creation, a stored "true" sends the
 * user straight on. Otherwise the checkbox toggles the accept button. Once armed, the button saves
 * the flag, opens SplashActivity and finishes. Tapping the conditions text swaps the RedDeer
 * fragment into MainContainer and puts it on the back stack.
 */
package zenralin.cozer.maker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenralin.cozer.maker.Ontario.SplashActivity;
import zenralin.cozer.maker.Pickering.AppPreferences;
import zenralin.cozer.maker.StJohns.RedDeer;

/**
 * Start screen that gates the app behind accepting the conditions; once accepted it forwards
 * straight to SplashActivity on every later launch.
 */
public class Agreement extends AppCompatActivity implements View.OnClickListener {
    CheckBox cbcondition;
    Button btncondition;
    TextView tvcondition;
    RelativeLayout MainContainer;
    AppPreferences appPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        appPrefs = new AppPreferences(this);
        // The flag is kept as text, so only the exact string "true" counts as accepted.
        if (appPrefs.getLast_frameid().equals("true")) {
            Intent i = new Intent(this, SplashActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            // Without finish() the agreement screen would stay on the back stack beneath
            // SplashActivity.
            finish();
        }
        findcontrol();
        // The button starts disabled; only checking the box enables it.
        btncondition.setEnabled(false);

    }

    private void findcontrol() {
        MainContainer = findViewById(R.id.MainContainer);
        btncondition = findViewById(R.id.btncondition);
        // This first listener routes to onClick below, which handles only the conditions text. The
        // button therefore does nothing until a check replaces its listener.
        btncondition.setOnClickListener(this);
        cbcondition = findViewById(R.id.cbcondition);
        cbcondition.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btncondition.setEnabled(true);
                    // Each check installs a fresh listener; unchecking only disables the button
                    // and leaves this listener in place.
                    btncondition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saved before leaving so that the next launch takes the shortcut in
                            // onCreate.
                            appPrefs.setLast_frameid("true");
                            Intent i = new Intent(Agreement.this, SplashActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
                } else {
                    btncondition.setEnabled(false);
                }
            }

        });
        tvcondition = findViewById(R.id.tvcondition);
        tvcondition.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (v.getId()) {
            case R.id.tvcondition:
                RedDeer privacyPolicyFragment = new RedDeer();
                // addToBackStack lets Back pop the fragment and return to the conditions screen
                // instead of closing the activity.
                fragmentManager.beginTransaction().replace(R.id.MainContainer, privacyPolicyFragment).addToBackStack(null).commit();
                break;
        }
    }
}
