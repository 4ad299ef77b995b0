/*
 * Loading dialog that inflates a layout with an animated indicator and runs the indicator's show
 * and hide animations alongside the dialog's own show and dismiss.
 */
package com.torlelix.oneline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelix.oneline.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {
  private TextView messageView;
  private AVLoadingIndicatorView loadingIndicator;
  private RelativeLayout loadingBackground;

  public LoadingDialog(Context context, int themeResId) {
    super(context, themeResId);
    // Color 0 is fully transparent, so only the layout's own background is drawn.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    setContentView(R.layout.view_loading_dialog);
    loadingBackground = findViewById(R.id.loadingbg);
    loadingIndicator = findViewById(R.id.avi);
    messageView = findViewById(R.id.message);
  }

  @Override
  public void show() {
    super.show();
    // The animation starts after super.show, once the dialog window is showing.
    loadingIndicator.smoothToShow();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    loadingIndicator.smoothToHide();

  }
}
