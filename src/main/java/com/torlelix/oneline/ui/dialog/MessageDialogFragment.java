package com.torlelix.oneline.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.torlelix.oneline.R;

/**
 * One-button alert dialog whose text and listener are set through showDialog.
 */
public class MessageDialogFragment extends DialogFragment {

  private String title;
  private String message;
  private String neutralButtonText;
  private DialogInterface.OnClickListener neutralListener;

  public void showDialog(String title, String message, String neutralButtonText, DialogInterface.OnClickListener neutralListener,
                         FragmentManager fragmentManager) {
    // The fields must be set before show(), because onCreateDialog reads them. They live only in
    // instance fields, so a fragment rebuilt from saved state starts with them null.
    this.title = title;
    this.message = message;
    this.neutralButtonText = neutralButtonText;
    this.neutralListener = neutralListener;
    // The class name is used as the fragment tag.
    show(fragmentManager, MessageDialogFragment.class.getSimpleName());
  }


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
    builder.setTitle(title)
            .setMessage(message)
            .setNeutralButton(neutralButtonText, neutralListener);
    return builder.create();
  }
}
