/*
 * Shows a merchant's notification with its logo, name, age and HTML content, and collects a star
 * rating and text feedback. Callers must pass the Notification through setNotification before the
 * dialog is shown, because onCreate reads it to fill the header. Submitting needs a nonzero rating
 * and nonblank text, then dismisses the dialog and hands both to onFeedBack. Closing records a
 * per-merchant flag and hands the current input to onCanccelFeedBack. Both hooks are empty here,
 * so a subclass overrides them to act on the result.
 */
package com.lorsavex.apper.presentation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.DialogUtil;
import com.lorsavex.apper.common.utils.PicassoFactory;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.models.Notification;

public class FeedBackDialog extends Dialog implements View.OnClickListener, TextWatcher {
  private RatingBar rating;
  private EditText edt;
  private Button btn;
  private Notification notification;
  private ImageView avatar;
  private TextView name,time,content;
  public FeedBackDialog(@NonNull Context context) {
    super(context, R.style.AppTheme_TRANCULE);
  }
  /**
   * Uses edt, so it is valid only after onCreate has found the views.
   */
  private void hiddenKeyBoard() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
  }
  /**
   * Returns this so the call can be chained onto construction before show.
   */
  public FeedBackDialog setNotification(Notification notification){
    this.notification=notification;
    return this;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_notification_feedback);
    avatar=(ImageView) findViewById(R.id.avatar);
    name=(TextView) findViewById(R.id.name);
    time=(TextView) findViewById(R.id.time);
    content=(TextView) findViewById(R.id.content);
    rating = (RatingBar) findViewById(R.id.rating);
    edt=(EditText) findViewById(R.id.edt);
    btn=(Button) findViewById(R.id.btn);
    btn.setOnClickListener(this);
    findViewById(R.id.main_content).setOnClickListener(this);
    findViewById(R.id.close).setOnClickListener(this);
    edt.addTextChangedListener(this);
    PicassoFactory.getPicasso(getContext()).load(notification.merchant.logoUrl)
        .placeholder(R.drawable.bg_circle_image_holder)
        .error(R.drawable.bg_circle_image_holder)
        .into(avatar);
    // createdAt must match the yyyy-MM-dd HH:mm:ss pattern; it is converted to milliseconds and
    // then shown as a relative time.
    time.setText(Util.getTimeAgo(getContext(),Util.getTimeInMillisecondsFromDateString(notification.createdAt,"yyyy-MM-dd HH:mm:ss")));
    name.setText(notification.merchant.merchantName);
    // The Html.fromHtml overload that takes a flag exists from API 24; older devices use the
    // one-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      content.setText(Html.fromHtml(notification.content, Html.FROM_HTML_MODE_LEGACY));
    }
    else
      content.setText(Html.fromHtml(notification.content));
  }

  @Override
  public void onClick(View view) {
    // Runs on every tap, including the empty main_content case, so tapping the card body also
    // hides the keyboard.
    hiddenKeyBoard();
    if(view.getId()==R.id.close){
      SharedPreferences share =getContext().getSharedPreferences("Noti_showed",Context.MODE_PRIVATE);
      // The key is scoped per merchant, so merchantId 42 gives CancelFeedBackmerchantId_42 in the
      // Noti_showed preferences file; commit writes synchronously before the dialog closes.
      String keyCancelFeedBack="CancelFeedBackmerchantId_"+notification.merchantId;
      share.edit().putBoolean(keyCancelFeedBack,false).commit();
      dismiss();
      // The cancel hook still receives the trimmed text and the rating, after the dialog has
      // already closed.
      onCanccelFeedBack(notification,edt.getText().toString().trim(),rating
          .getRating());
    }else if(view.getId()==R.id.main_content){

    }
    else if(view.getId()==R.id.btn){
      // A rating of 0 means no star was set. This check comes before the text check, so an empty
      // form reports the missing rating first.
      if(rating.getRating()==0){
        DialogUtil.showErrorDialog(getContext(),R.string.rate_blank);
      }
      else if(edt.getText().toString().trim().isEmpty()){
        DialogUtil.showErrorDialog(getContext(),R.string.error_feedback_blank);
      }
      else {
        // Dismissed before the hook runs, so the hook sees a closed dialog.
        dismiss();
        onFeedBack(notification,edt.getText().toString().trim(),rating.getRating());
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    if(edt.getText().toString().isEmpty()){

    }
  }

  @Override
  public void afterTextChanged(Editable editable) {

  }
  /**
   * Called only after a valid submit, with trimmed nonblank text and a nonzero rating.
   */
  public void onFeedBack(Notification notification,String edt,float rate){

  }
  /**
   * Called when the close button is tapped; the text may be empty and the rating may be zero.
   */
  public void onCanccelFeedBack(Notification notification,String edt,float rate){

  }
}
