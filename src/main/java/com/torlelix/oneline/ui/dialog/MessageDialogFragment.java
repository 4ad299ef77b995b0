/*
 * Shows an alert with a title, a message and one neutral button. showDialog stores the values and
 * shows the fragment; onCreateDialog builds the AlertDialog from them, restoring the texts from
 * saved state when the fragment is recreated.
 */
package com.torlelix.oneline.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.torlelix.oneline.R;

public class MessageDialogFragment extends DialogFragment {

  private String title;
  private String message;
  private String neutralButtonText;
  private DialogInterface.OnClickListener neutralListener;

  public void showDialog(String title, String message, String neutralButtonText, DialogInterface.OnClickListener neutralListener,
                         FragmentManager fragmentManager) {
    // The fields must be set before show(), because onCreateDialog reads them. A fragment rebuilt
    // from saved state gets the texts back from onSaveInstanceState; the listener is not kept.
    this.title = title;
    this.message = message;
    this.neutralButtonText = neutralButtonText;
    this.neutralListener = neutralListener;
    // Tagged with the class's simple name, so callers can find the fragment through
    // fragmentManager.
    show(fragmentManager, MessageDialogFragment.class.getSimpleName());
  }


  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("title", title);
    outState.putString("message", message);
    outState.putString("neutralButtonText", neutralButtonText);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // On recreation the saved texts replace the fields, which start empty in a new instance; on
    // first creation the values from showDialog are used.
    if (savedInstanceState != null) {
      title = savedInstanceState.getString("title");
      message = savedInstanceState.getString("message");
      neutralButtonText = savedInstanceState.getString("neutralButtonText");
    }
    // Use the Builder class for convenient dialog construction
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
    builder.setTitle(title)
            .setMessage(message)
            .setNeutralButton(neutralButtonText, neutralListener);
    return builder.create();
  }
}
