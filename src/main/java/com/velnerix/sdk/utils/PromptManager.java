package com.velnerix.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.velnerix.sdk.R;
import com.velnerix.sdk.dialog.LoadingDialog;

/**
 * 提示管理: the no-network toast and the one progress dialog on screen.
 */
public class PromptManager {

    private static Dialog dialog;

    private PromptManager() {
    }

    public static void showNoNetWork(Context context) {
        Toast.makeText(context, R.string.not_network, Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes a new progress dialog for the given context and keeps it for closeProgressDialog.
     * A dialog kept from an earlier call is closed first. Not LoadingDialogUtils' single dialog,
     * which stays bound to the first context and cannot be shown once that activity is gone.
     */
    public static Dialog getProcessDialogDefault(Context context, boolean cancelable) {
        closeProgressDialog();
        dialog = new LoadingDialog(context);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static void closeProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
