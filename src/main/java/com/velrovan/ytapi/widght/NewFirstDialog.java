/*
 * Shows a consent dialog that Back and outside touches cannot cancel, so the user leaves it only
 * through its agree or disagree buttons. onCreate inflates the layout and fills two headings with
 * the app name. It then builds a sentence whose last two bracketed titles become coloured,
 * underlined, tappable spans, and finally sizes the window. Every action, including taps on the
 * spans, is reported through the listener given to setDialogListener, which is read only when a
 * tap happens.
 */
package com.velrovan.ytapi.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrovan.ytapi.R;

public class NewFirstDialog extends Dialog {
    private Context mContext;
    private FirstDialog.OnDialogListener dialogListener;
    private String appName;

    public NewFirstDialog(@NonNull Context context, String name) {
        super(context);
        mContext = context;
        this.appName = name;
    }

    /**
     * Takes the displayed name from the app_name string resource instead of from the caller.
     */
    public NewFirstDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.appName = context.getString(R.string.app_name);
    }


    public void setDialogListener(FirstDialog.OnDialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_new_first, null);
        TextView tag1 = view.findViewById(R.id.tv_new_dialog_top);
        TextView tag2 = view.findViewById(R.id.tv_new_dialog_top_tag);
        TextView tag6 = view.findViewById(R.id.tv_tag6);
        TextView agree = view.findViewById(R.id.btn_ty);
        TextView disAgree = view.findViewById(R.id.tv_bty);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Both headings come from format resources that receive appName as their argument.
        tag1.setText(mContext.getResources().getString(R.string.dialog_new_tag1, appName));
        tag2.setText(mContext.getResources().getString(R.string.dialog_new_tag2, appName));
        // The last 6 characters are the privacy policy link, the 6 before the final "和" the user agreement link
        String string = "\u8bf7\u4f60\u5728\u4f7f\u7528" + appName
                + "\u524d\u4ed4\u7ec6\u9605\u8bfb\u5e76\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u300b";
        SpannableString spannableString = new SpannableString(string);
        // Dismissal sits inside the null check, so with no listener set a button tap leaves the
        // dialog open.
        disAgree.setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onNotAgree();
                dismiss();
            }
        });
        agree.setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onAgree();
                dismiss();
            }
        });

        // The offsets count back from the end of the string, so they stay correct whatever the
        // length of appName. For a length N of 30, the user agreement span covers indices 17 to 23
        // and the privacy span covers 24 to 30, which leaves index 23 in neither span.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.theme)), string.length() - 6, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.theme)), string.length() - 13, string.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), string.length() - 6, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), string.length() - 13, string.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the last six characters reports onPrivacy. setSpan's end index is exclusive, so
        // a span ending at string.length() reaches the final character.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (dialogListener != null)
                    dialogListener.onPrivacy();
            }
        }, string.length() - 6, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping the six characters that end one before the privacy span reports onUserAgreement.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (dialogListener != null)
                    dialogListener.onUserAgreement();
            }
        }, string.length() - 13, string.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tag6.setText(spannableString);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans, so neither link
        // would respond.
        tag6.setMovementMethod(LinkMovementMethod.getInstance());
        // The window attributes are changed after setContentView so the dialog spans the full
        // width, wraps its height and stays centred.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }
}
