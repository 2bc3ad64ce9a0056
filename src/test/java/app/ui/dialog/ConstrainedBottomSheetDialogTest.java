/*
 * Shows a ConstrainedBottomSheetDialog on a Robolectric activity under fixed screen qualifiers and
 * checks the window size it settles on. A wide portrait screen is capped at a width of 600 with
 * full height, and a landscape screen takes its shorter side, 480.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConstrainedBottomSheetDialogTest {

    private WindowManager.LayoutParams show() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new TextView(activity));
        final ConstrainedBottomSheetDialog dialog = new ConstrainedBottomSheetDialog(activity, 0);
        dialog.setContentView(new TextView(activity));
        dialog.show();
        // Runs pending main-looper work so the dialog's layout settles before its attributes are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getWindow().getAttributes();
    }

    @Test
    @Config(qualifiers = "w1080dp-h2340dp")
    public void wideScreenIsCappedAtTheMaxWidth() {
        final WindowManager.LayoutParams attributes = show();
        // A width of 1080 is above the cap, so 600 is expected, while the height still fills the
        // parent.
        assertEquals(600, attributes.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, attributes.height);
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void landscapeTakesTheShorterSide() {
        // On an 800 by 480 landscape screen the shorter side, 480, is below 600, so it sets the
        // width.
        assertEquals(480, show().width);
    }
}
