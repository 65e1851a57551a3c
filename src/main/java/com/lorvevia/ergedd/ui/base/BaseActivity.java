/*
 * Base screen for the app's activities: onCreate stores the instance in activity, which onResume,
 * onPause, the back-button handler and onKeyUp then use for analytics page names and counters. The
 * top-bar helpers look up their views on first use and cache them. Until a layout containing those
 * ids is set, the lookup finds nothing and the helper does nothing, and the next call tries again.
 * Key-up and back handling wrap the framework calls in try/catch and print failures instead of
 * throwing them.
 */
package com.lorvevia.ergedd.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.stats.CountStatistics;
import com.lorvevia.ergedd.data.APIError;
import com.lorvevia.ergedd.util.SoundPlayer;
import com.lorvevia.ergedd.ui.phone.activity.VideoPlayListActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Base Activity wrapping FragmentActivity
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate and read by the lifecycle and click code below, so it is null before
     * onCreate runs.
     */
    protected Activity activity;
    private TextView titleView;
    private ImageView leftActionImage;
    private ImageView rightActionImage;
    private TextView rightActionText;


	/**
	 * Starts the page timer under the concrete subclass's simple name, for example
	 * "SettingActivity"; onPause ends the same name, so the two calls stay matched.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(activity.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Page end is reported before super.onPause(), the reverse of the order used in onResume.
		MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes at once,
        // but code after super.onCreate in subclasses still runs, because finish() does not return
        // early.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }

    }

    @Override
    public void setContentView(int id) {
        super.setContentView(id);
    }
    
    /**
     * With true, the back icon is shown and a click plays a sound, counts the click when the
     * screen is a VideoPlayListActivity, and goes back. With false the image ends up hidden and
     * any earlier listener stays attached. Nothing happens if the layout has no left image view.
     */
    protected void showBackButton(boolean enableBack){
        if(leftActionImage == null){
            leftActionImage = (ImageView)findViewById(R.id.topbar_left_action_image);
        }
        if(leftActionImage != null){
            leftActionImage.setVisibility(View.VISIBLE);
            if (enableBack) {
                leftActionImage.setImageResource(R.drawable.icon_common_back);
                leftActionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.play(R.raw.action);
                        if (activity instanceof VideoPlayListActivity) {
                            CountStatistics.count(activity, "PHONE_VIDEO_PLAYLIST_BACK_CLICK_COUNTS");
                        }
                        onBackPressed();
                    }
                });
            } else {
                leftActionImage.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * A resourceId of 0 or below hides the image. The listener is set in both cases, so passing
     * null clears an earlier one.
     */
    protected void setLeftAction(int resourceId,View.OnClickListener listener){
        if(leftActionImage == null){
            leftActionImage = (ImageView)findViewById(R.id.topbar_left_action_image);
        }
        if(leftActionImage != null){
            if(resourceId > 0){
                leftActionImage.setImageResource(resourceId);
                leftActionImage.setVisibility(View.VISIBLE);
            } else {
                leftActionImage.setVisibility(View.GONE);
            }
            leftActionImage.setOnClickListener(listener);
        }
    }

    protected void setTitleRes(int resourceId) {
        if(titleView == null){
            titleView = (TextView)findViewById(R.id.topbar_title);
        }
        if(titleView != null){
            titleView.setText(resourceId);
        }
    }

    /**
     * Same lazy lookup as setTitleRes, but for text. Because the parameter is a String, this
     * overloads Activity.setTitle(CharSequence) rather than replacing it, and calls with a String
     * pick this version.
     */
    protected void setTitle(String title){
        if(titleView == null){
            titleView = (TextView)findViewById(R.id.topbar_title);
        }
        if(titleView != null){
            titleView.setText(title);
        }
    }

    /**
     * Same rule as setLeftAction: a positive id shows the image, any other value hides it, and the
     * listener is attached either way.
     */
    protected void setRightAction(int resourceId,View.OnClickListener listener){
        if(rightActionImage == null){
            rightActionImage = (ImageView)findViewById(R.id.topbar_right_action_image);
        }
        if(rightActionImage != null){
            if(resourceId > 0){
                rightActionImage.setVisibility(View.VISIBLE);
                rightActionImage.setImageResource(resourceId);
            } else {
                rightActionImage.setVisibility(View.GONE);
            }
            rightActionImage.setOnClickListener(listener);
        }
    }

    /**
     * A null text hides the view, while an empty string keeps the view visible with no text; the
     * listener is attached in both cases.
     */
    protected void setRightText(String text,View.OnClickListener listener){
        if(rightActionText == null){
            rightActionText = (TextView)findViewById(R.id.topbar_right_action_text);
        }
        if(rightActionText != null){
            if(text != null){
                rightActionText.setVisibility(View.VISIBLE);
                rightActionText.setText(text);
            } else {
                rightActionText.setVisibility(View.GONE);
            }
            rightActionText.setOnClickListener(listener);
        }
    }

    /**
     * Returns the framework's content container, the parent of the layout passed to
     * setContentView.
     */
    protected View getContentView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Stays false if counting or the framework call throws, so a failed key-up reports the
        // event as unhandled.
        boolean result = false;
        try {
            switch (keyCode) {
                // BACK
                case KeyEvent.KEYCODE_BACK:
                    CountStatistics.countWithAttribute(activity, "BACK_KEY_CLICK_COUNTS", "ACTIVITY_NAME", activity.getClass().getSimpleName());
                    break;
                // The menu key is counted under the event name shown here.
                case KeyEvent.KEYCODE_MENU:
                    CountStatistics.countWithAttribute(activity, "HOME_KEY_CLICK_COUNTS", "ACTIVITY_NAME", activity.getClass().getSimpleName());
                    break;
                default:
                    break;
            }
            result = super.onKeyUp(keyCode, event);
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    
    @Override
    public void onBackPressed()
    {
        try{
            // Exceptions from the framework's back handling are printed rather than thrown.
            super.onBackPressed();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Shows a short toast with the error text; a null error or an empty message shows nothing.
     */
    public void showError(APIError error) {
        if (error == null || TextUtils.isEmpty(error.getMessage())) {
            return;
        }
        Toast toast = Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Same checks and toast as the APIError overload, for the other error type.
     */
    public void showError(ApiErrorMessage apiErrorMessage) {
        if (apiErrorMessage == null || TextUtils.isEmpty(apiErrorMessage.getMessage())) {
            return;
        }
        Toast toast = Toast.makeText(this, apiErrorMessage.getMessage(), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Default page name: the four-letter text "NULL", not a null reference; subclasses can
     * override it.
     */
    public String getPageName() {
        return "NULL";
    }
}
