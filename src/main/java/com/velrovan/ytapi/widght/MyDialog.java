/*
 * The constructor only stores the context and message. onCreate, which runs when the dialog is
 * first shown, builds a white rounded card and sizes the window. The listener is read when the
 * button is tapped, so setDialogListener works before or after show, and the button dismisses even
 * without a listener.
 */
package com.velrovan.ytapi.widght;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrovan.ytapi.R;

/**
 * A message and one button; the button calls the listener and closes the dialog. Only
 * ONLY_BTN_DIALOG exists, so the type changes nothing. The view is built in code.
 */
public class MyDialog extends Dialog {
    private Context mContext;
    private String message;
    private OnDialogListener dialogListener;

    public MyDialog(@NonNull Context context, String message, DialogType type) {
        super(context);
        mContext = context;
        this.message = message;
    }

    public void setDialogListener(OnDialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are in dp and are multiplied by density into pixels; for example, the 8 dp corner
        // radius is 24 px at density 3.
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        TextView tvMessage = new TextView(mContext);
        tvMessage.setText(message);
        // Text sizes are in sp, so they follow the user's font scale.
        tvMessage.setTextSize(15);
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvMessage.setPadding((int) (20 * density), (int) (24 * density), (int) (20 * density), (int) (16 * density));
        layout.addView(tvMessage);

        TextView tvOk = new TextView(mContext);
        tvOk.setText("\u6211\u77e5\u9053\u4e86");
        tvOk.setTextSize(16);
        tvOk.setTextColor(mContext.getColor(R.color.theme));
        tvOk.setGravity(Gravity.CENTER);
        tvOk.setPadding(0, (int) (12 * density), 0, (int) (16 * density));
        tvOk.setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onClick();
            }
            dismiss();
        });
        layout.addView(tvOk);
        setContentView(layout);
        // Only the button closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        // A transparent window background removes the default frame, so only the rounded card
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 80% of the screen width, for example 864 px on a screen 1080 px wide; the
        // height follows the content.
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // Writes the changed width, height and gravity back to the window.
        window.setAttributes(layoutParams);
    }

    public interface OnDialogListener {
        void onClick();
    }
}
