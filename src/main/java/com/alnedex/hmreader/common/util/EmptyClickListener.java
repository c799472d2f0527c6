/*
 * Dialog button listener whose onClick has an empty body, so a click runs no code of its own.
 */
package com.alnedex.hmreader.common.util;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;

final class EmptyClickListener implements AlertDialog.OnClickListener {

    @Override
    public void onClick(View view) {

    }
}
