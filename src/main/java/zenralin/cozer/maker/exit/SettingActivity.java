package zenralin.cozer.maker.exit;

import zenralin.cozer.maker.Ontario.Edmonton;

/**
 * Exit and more-apps screen.
 */
public class SettingActivity extends Edmonton {
}
