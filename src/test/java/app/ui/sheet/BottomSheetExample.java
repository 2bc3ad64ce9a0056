/*
 * Builds a FragmentActivity on a 1080 by 2340 configuration and shows the TextSheet defined in
 * ThemedBottomSheetFragmentTest. It prints that sheet's window size, behavior state and navigation
 * bar colour, then dismisses it. It then shows a ConstrainedBottomSheetDialog with the light style
 * and prints its size, so the two sheets can be compared side by side.
 */
package app.ui.sheet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.dialog.ConstrainedBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.muslim.news.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Shows both sheets from a plain Activity and prints what they look like; not part of mvn test.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h2340dp")
public class BottomSheetExample {

    private static String size(final Dialog dialog) {
        // Both values come from the window attributes, so a dimension that fills the screen prints
        // as MATCH_PARENT, which is -1, rather than a pixel count.
        return "width " + dialog.getWindow().getAttributes().width + ", height " + dialog.getWindow().getAttributes().height;
    }

    @Test
    public void run() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ThemedBottomSheetFragment sheet = new ThemedBottomSheetFragmentTest.TextSheet();
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        // show only commits a fragment transaction, and idling the looper runs it so that
        // getDialog returns the built dialog.
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog sheetDialog = sheet.getDialog();
        // The behavior is looked up on the Material design_bottom_sheet container, and the colour
        // is printed as unpadded ARGB hex, for example ffffffff.
        System.out.println("ThemedBottomSheetFragment: " + size(sheetDialog) + ", state "
                + BottomSheetBehavior.from(sheetDialog.findViewById(R.id.design_bottom_sheet)).getState()
                + " (3 is expanded), navigation bar colour #" + Integer.toHexString(sheetDialog.getWindow().getNavigationBarColor()));
        sheet.dismiss();

        final Dialog dialog = new ConstrainedBottomSheetDialog(activity, R.style.BottomSheetDialogLight);
        dialog.setContentView(new TextView(activity));
        dialog.show();
        System.out.println("ConstrainedBottomSheetDialog: " + size(dialog));
    }
}
