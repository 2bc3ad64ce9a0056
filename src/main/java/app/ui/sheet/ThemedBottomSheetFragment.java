/*
 * A bottom sheet fragment that opens fully expanded and can be closed by touching outside it. The
 * sheet's width is capped the same way as in the dialog above, and the navigation bar color
 * follows the dark-theme setting. The dialog is created non-focusable, with the activity's system
 * UI visibility copied onto it. Its show listener then clears that flag, expands the sheet and
 * applies the width. Cancelling the sheet reports through dismissListener.
 */
package app.ui.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.appyet.context.ApplicationContext;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.muslim.news.mobile.R;

public class ThemedBottomSheetFragment extends BottomSheetDialogFragment {

    // For dark theme support
    public ApplicationContext appContext;

    // Notified when the sheet is cancelled
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * When false, onCreateDialog removes the dim from the dialog window, so changing it only
     * matters before the dialog is created.
     */
    public boolean dimBackground = true;

    /**
     * Called from onCreateDialog before the dialog is shown. Copying the activity decor's system
     * UI visibility keeps the system bars in their current state when the sheet appears.
     */
    public final void applyWindowFlags(Dialog dialog) {
        // make the window not focusable
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
    }

    /**
     * Called from the show listener, after the window exists. updateViewLayout pushes the changed
     * attributes to the live window, which makes it focusable again.
     */
    public final void clearWindowFlags(Dialog dialog){
        // clear the not focusable flag from the window
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager windowManager =
                (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.updateViewLayout(getDialog().getWindow().getDecorView(), getDialog().getWindow().getAttributes());
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public int getTheme()
    {
        return R.style.BottomSheetDialogLight;
    }

    /**
     * Only cancellation, such as the back key or an outside touch, reaches dismissListener. A
     * dismiss made from code does not call it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

    }

    /**
     * appContext must be set here because onCreateDialog reads its settings, and the fragment
     * lifecycle calls onCreate first.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (ApplicationContext)getContext().getApplicationContext();
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (!dimBackground) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        applyWindowFlags(dialog);

        // Limit the sheet width
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // With the same min-then-cap steps as the dialog, a 1080x2340 portrait screen keeps 1080
        // unless the max-width dimension is smaller.
        if (width > height) {
            width = height;
        }
        final int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.menu_bottom_sheet_max_width);
        if (dimensionPixelSize < width) {
            width = dimensionPixelSize;
        }

        // Navigation bar color follows the theme
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, added just above, is needed for the window to draw
        // the bar color set here.
        if (appContext.settings.isDarkTheme()) {
            window.setNavigationBarColor(getResources().getColor(R.color.bottomsheet_background_dark));
        }
        else {
            window.setNavigationBarColor(getResources().getColor(R.color.bottomsheet_background_light));
        }

        // This is a final copy so that the anonymous show listener can capture the computed width.
        final int sheetWidth = width;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // clear windows flags
                clearWindowFlags(dialog);

                // skips mid-expand state
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(dialog.findViewById(R.id.design_bottom_sheet));
                // With skipCollapsed set, dragging the sheet down hides it instead of stopping at
                // the collapsed state.
                behavior.setSkipCollapsed(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                // The width is applied on show, once the sheet exists; zero or negative becomes
                // MATCH_PARENT.
                dialog.getWindow().setLayout(sheetWidth <= 0 ? WindowManager.LayoutParams.MATCH_PARENT : sheetWidth, WindowManager.LayoutParams.MATCH_PARENT);

                // This repeats the outside-touch cancelling already set before the dialog is
                // returned.
                getDialog().setCanceledOnTouchOutside(true);
            }
        });

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
