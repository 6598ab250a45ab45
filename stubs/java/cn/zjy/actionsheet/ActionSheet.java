// Stand-in for the cn.zjy ActionSheet library (not served here): the choices as an AlertDialog list in a framework DialogFragment.
package cn.zjy.actionsheet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class ActionSheet extends DialogFragment {
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onButtonClicked(ActionSheet actionSheet, int index);
    }

    private ActionSheetListener listener;
    private boolean isCancel = true;

    public void show(FragmentManager manager) {
        show(manager, "ActionSheet");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle a = getArguments();
        String[] others = a.getStringArray("others");
        int[] colors = a.getIntArray("colors");
        CharSequence[] items = new CharSequence[others.length];
        for (int i = 0; i < items.length; i++) items[i] = span(others[i], colors[i], 0);
        // The choices show as a plain AlertDialog list whose negative button is the cancel entry,
        // instead of the library's own sheet layout; the title size only takes effect as a dp span
        // on the title text.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(span(a.getString("title"), a.getInt("titleColor"), a.getInt("titleSize")))
                .setItems(items, (d, which) -> {
                    isCancel = false;
                    if (listener != null) listener.onButtonClicked(this, which);
                })
                .setNegativeButton(span(a.getString("cancel"), a.getInt("cancelColor"), 0), null)
                .create();
        dialog.setCanceledOnTouchOutside(a.getBoolean("outside"));
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onDismiss(this, isCancel);
    }

    private static CharSequence span(String text, int color, int sizeDp) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
        if (sizeDp > 0) s.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, s.length(), 0);
        return s;
    }

    public static class Builder {
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        public Builder setTitle(String title, int color) {
            args.putString("title", title);
            args.putInt("titleColor", color);
            return this;
        }

        public Builder setTitleTextSize(int size) {
            args.putInt("titleSize", size);
            return this;
        }

        public Builder setOtherBtn(String[] titles, int[] colors) {
            args.putStringArray("others", titles);
            args.putIntArray("colors", colors);
            return this;
        }

        public Builder setCancelBtn(String title, int color) {
            args.putString("cancel", title);
            args.putInt("cancelColor", color);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean("outside", cancelable);
            return this;
        }

        public Builder setActionSheetListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet build() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            return sheet;
        }
    }
}
