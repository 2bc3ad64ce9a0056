/*
 * Tests ThemedBottomSheetFragment through TextSheet, a minimal subclass shown on a Robolectric
 * FragmentActivity. The tests check that the sheet opens expanded with collapse skipped, is dimmed
 * but focusable, has its width capped by the screen, takes its navigation bar colour from the
 * dark-theme setting, passes only cancels to its listener, and honours dimBackground. Each test
 * shows the sheet through the fragment manager and idles the main looper, so the transaction and
 * the dialog's setup finish before anything is asserted.
 */
package app.ui.sheet;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.appyet.context.AppSettings;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemedBottomSheetFragmentTest {

    /**
     * The smallest concrete sheet, with one TextView as its content; it is public and static so
     * BottomSheetExample can reuse it.
     */
    public static class TextSheet extends ThemedBottomSheetFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final TextView text = new TextView(getContext());
            text.setText("A line of text");
            return text;
        }
    }

    /**
     * JUnit makes a new test instance for each method, so every test gets its own activity and
     * fragment manager.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Several sheets in one test reuse the same tag, which is fine because each show is a separate
     * transaction.
     */
    private Dialog show(final TextSheet sheet) {
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        idle();
        return sheet.getDialog();
    }

    @Test
    @Config(qualifiers = "w1080dp-h2340dp")
    public void showsExpandedFocusableCappedAndDimmed() {
        final Dialog dialog = show(new TextSheet());
        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(dialog.findViewById(R.id.design_bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertTrue(behavior.getSkipCollapsed());
        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Masking both flags and expecting only FLAG_DIM_BEHIND checks two things at once: the
        // window is dimmed, and FLAG_NOT_FOCUSABLE is cleared.
        assertEquals(FLAG_DIM_BEHIND, attributes.flags & (FLAG_NOT_FOCUSABLE | FLAG_DIM_BEHIND));
        assertEquals(600, attributes.width);
        assertEquals(MATCH_PARENT, attributes.height);

        // A click on the area outside the sheet must close the dialog once the looper has run.
        dialog.findViewById(R.id.touch_outside).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void landscapeTakesTheShorterSide() {
        assertEquals(480, show(new TextSheet()).getWindow().getAttributes().width);
    }

    @Test
    public void navigationBarFollowsTheDarkThemeSetting() {
        // With the preference unset the bar is opaque white; a new sheet is shown after the write
        // because the colour is applied when a sheet is shown.
        assertEquals(0xFFFFFFFF, show(new TextSheet()).getWindow().getNavigationBarColor());

        // commit writes synchronously, so the next sheet reads true.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(AppSettings.KEY_DARK_THEME, true).commit();
        assertEquals(0xFF303030, show(new TextSheet()).getWindow().getNavigationBarColor());
    }

    @Test
    public void onlyCancelReachesTheDismissListener() {
        final List<DialogInterface> dismissed = new ArrayList<>();
        final TextSheet[] sheets = {new TextSheet(), new TextSheet(), new TextSheet()};
        sheets[0].setDismissListener(dismissed::add);
        sheets[1].setDismissListener(dismissed::add);
        show(sheets[0]);
        sheets[0].dismiss();
        final Dialog canceled = show(sheets[1]);
        canceled.onBackPressed();
        // no listener: nothing to call
        show(sheets[2]).onBackPressed();
        // Processes the pending cancels before the list is checked.
        idle();
        assertEquals(List.of(canceled), dismissed);
    }

    @Test
    public void undimmedWhenDimBackgroundIsOff() {
        final TextSheet sheet = new TextSheet();
        // Set before show, because the dim flag is applied when the dialog is created.
        sheet.dimBackground = false;
        assertEquals(0, show(sheet).getWindow().getAttributes().flags & FLAG_DIM_BEHIND);
    }
}
