/*
 * Modal message dialog with a confirm button and an optional cancel button; both only dismiss it.
 * The binding is created in onCreate. Text set through setMessage before that is stored and
 * applied by setUiBeforeShow; after that it goes straight to the view. Touches outside do not
 * cancel it, and the back key skips default handling, so the buttons are the way to close it.
 */
package com.fentalio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.fentalio.dzy.R;
import com.fentalio.hybrid.databinding.DialogCommonBinding;

public class DialogCommon extends Dialog {

    /**
     * Defaults to false, so the one-argument constructor hides the cancel button and its divider.
     */
    private boolean showCancel;
    Context context;
    private DialogCommonBinding binding;
    private String msg;


    public DialogCommon(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    public DialogCommon(Context context, boolean showCancel) {
        super(context, R.style.Dialog);
        this.showCancel = showCancel;
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_common, null, false);
        setContentView(binding.getRoot());
        // Must follow the inflate, since setUiBeforeShow dereferences binding.
        setUiBeforeShow();
    }

    /**
     * Requires binding, so it can only run after onCreate has inflated the layout.
     */
    public void setUiBeforeShow() {
        if (showCancel) {
            binding.negativeButton.setVisibility(View.VISIBLE);
            binding.viewDivider.setVisibility(View.VISIBLE);
        } else {
            binding.negativeButton.setVisibility(View.GONE);
            binding.viewDivider.setVisibility(View.GONE);
        }
        // Lets a message longer than the text view scroll inside it instead of being cut off.
        binding.tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.tvMessage.setText(msg);
        binding.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String msg) {
        this.msg = msg;
        // Before onCreate the binding is still null, so the text is only stored in msg and shown
        // later by setUiBeforeShow.
        if (binding != null) {
            binding.tvMessage.setText(msg);
        }
    }

    public void show() {
        super.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for back bypasses Dialog's default back handling, which would otherwise
        // cancel the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
