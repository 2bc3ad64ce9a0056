/*
 * A bottom sheet dialog whose window, when created, takes the full screen height. Its width is
 * capped at the shorter screen side and then at the menu_bottom_sheet_max_width dimension.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.muslim.news.mobile.R;

public class ConstrainedBottomSheetDialog extends BottomSheetDialog {
    public ConstrainedBottomSheetDialog(final Context context, final int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The cap uses the shorter side, so the sheet is as wide in landscape as in portrait. For
        // example, a 1920x1080 landscape screen gives a width of 1080, and a smaller max-width
        // dimension then lowers it further.
        if (width > height) {
            width = height;
        }
        // Limit the width to the configured maximum sheet width
        final int dimensionPixelSize = this.getContext().getResources().getDimensionPixelSize(R.dimen.menu_bottom_sheet_max_width);
        if (dimensionPixelSize < width) {
            width = dimensionPixelSize;
        }
        // A zero or negative width falls back to MATCH_PARENT, as the height always does.
        if (width <= 0) {
            width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // Any value other than MATCH_PARENT here is a fixed pixel width.
        this.getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
