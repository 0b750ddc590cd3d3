package com.eldazo.sns.dlg;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog base of the app's own dialogs (LoadingDlg).
 */
public class FilterDialog extends Dialog {

    public FilterDialog(Context context, int theme) {
        super(context, theme);
    }
}
