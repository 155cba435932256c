package zenralin.cozer.maker.Vaughan.Oakville;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Editor for the saved collage.
 */
public class Burlington extends Fragment {
    public static int Counter = 0;
    public static RecyclerView curveList, Fonts_recycler_view, Sticker_recycler_view, Abc_recycler_view;
    public static LinearLayout MainMenu, LL_MainMenu, LL_TextMainLayout, fragment_Blur;
    public static ImageView imgTextClose, imgButtonImage;

    public static void flyOut(View view, View viewFlyIn) {
        GreaterSudbury.flyOut(view, viewFlyIn);
    }
}
