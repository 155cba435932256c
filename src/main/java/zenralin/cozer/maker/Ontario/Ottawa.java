package zenralin.cozer.maker.Ontario;

import android.support.v7.app.AppCompatActivity;

/**
 * My Work: the saved collages.
 */
public class Ottawa extends AppCompatActivity {
}
