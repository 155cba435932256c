/*
 * Robolectric tests of the Agreement gate. Accept works only while the conditions box is ticked,
 * and accepting stores "true" and opens SplashActivity. A stored "true" skips the gate on later
 * launches, and the conditions link swaps in the RedDeer privacy fragment, which Back removes
 * without closing the gate.
 */
package zenralin.cozer.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenralin.cozer.maker.Ontario.SplashActivity;
import zenralin.cozer.maker.Pickering.AppPreferences;
import zenralin.cozer.maker.StJohns.RedDeer;

/**
 * Job 1 and 2: the conditions gate, and the privacy page from its link.
 */
@RunWith(RobolectricTestRunner.class)
public class GateTest {

    @Test
    public void acceptIsEnabledOnlyWhileTickedThenOpensSplash() {
        Agreement gate = Robolectric.buildActivity(Agreement.class).setup().get();
        CheckBox box = (CheckBox) gate.findViewById(R.id.cbcondition);
        Button accept = (Button) gate.findViewById(R.id.btncondition);
        // It starts disabled, and the three clicks below toggle it on, off, on, so the box is
        // ticked when accept is pressed.
        assertFalse(accept.isEnabled());
        box.performClick();
        assertTrue(accept.isEnabled());
        box.performClick();
        assertFalse(accept.isEnabled());
        box.performClick();
        accept.performClick();

        assertTrue(gate.isFinishing());
        // The acceptance flag is the last_frameid preference holding the string "true", the same
        // value laterLaunchSkipsTheGate seeds.
        assertEquals("true", new AppPreferences(gate).getLast_frameid());
        Intent splash = shadowOf(gate).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    }

    @Test
    public void laterLaunchSkipsTheGate() {
        // Written through the application context before the activity is built, so the gate reads
        // it during setup and finishes at once.
        new AppPreferences(RuntimeEnvironment.getApplication()).setLast_frameid("true");
        Agreement gate = Robolectric.buildActivity(Agreement.class).setup().get();
        assertTrue(gate.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkShowsPrivacyPolicyAndBackReturns() {
        Agreement gate = Robolectric.buildActivity(Agreement.class).setup().get();
        gate.findViewById(R.id.tvcondition).performClick();
        // Idling the main looper runs the committed fragment transaction before the container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gate.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof RedDeer);
        assertTrue(gate.findViewById(R.id.txtPrivacy).isShown());

        // Back must pop the fragment rather than finish the activity, which leaves the checkbox
        // visible again.
        gate.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gate.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof RedDeer);
        assertFalse(gate.isFinishing());
        assertTrue(gate.findViewById(R.id.cbcondition).isShown());
    }
}
