/*
 * Shows the privacy policy page by inflating a fixed layout. It keeps no state.
 */
package zenralin.cozer.maker.StJohns;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zenralin.cozer.maker.R;

/**
 * Privacy policy page.
 */
public class RedDeer extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }
}
