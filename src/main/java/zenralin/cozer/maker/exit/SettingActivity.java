package zenralin.cozer.maker.exit;

import android.os.Bundle;

import zenralin.cozer.maker.Ontario.Edmonton;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.StJohns.StrathconaCounty;

/**
 * Exit and more-apps screen.
 */
public class SettingActivity extends Edmonton {

    /**
     * Edmonton's onCreate puts the home menu in MainContainer; StrathconaCounty replaces it, with
     * the Yes/No prompt when the screen was opened by Back ("Exit").
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edmonton's onCreate must run first so that this fragment replaces its home menu rather
        // than being replaced by it.
        super.onCreate(savedInstanceState);
        String exitDialog = getIntent().getStringExtra("Exit Dialog");
        Bundle bundle = new Bundle();
        // Only "Exit", sent when Back opened this screen, becomes "onBack"; any other value, null
        // included, is passed on as it is.
        if ("Exit".equals(exitDialog)) {
            bundle.putString("Dialog", "onBack");
        } else {
            bundle.putString("Dialog", exitDialog);
        }
        StrathconaCounty settingFragment = new StrathconaCounty();
        settingFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.MainContainer, settingFragment)
                .commit();
    }
}
