package zenralin.cozer.maker.Vaughan;

import android.support.v7.app.AppCompatActivity;

/**
 * Photo picker.
 */
public class Whitby extends AppCompatActivity {
    static StCatharines config;

    public static void setConfig(StCatharines config) {
        Whitby.config = config;
    }
}
