/*
 * Settings screen showing a three-row list: feedback, share app and privacy policy. initData
 * builds the rows, initRec binds them to the list, and one click callback dispatches on the
 * clicked position to send an email, share the app or open the policy page in a browser. The
 * on-screen back button and the hardware back key both just finish the activity.
 */
package photo.collagemaker.shape.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.home.SettingBean;
import photo.collagemaker.shape.interfaces.SettingItem;
import photo.collagemaker.shape.lib.share.ShareUtil;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.widget.adapters.SettingAdapter;

public class SetingActivity extends FragmentActivityTemplate {
    public static String policy_uri = "https://docs.google.com/document/d/PRIVACY_POLICY_DOCUMENT_ID/";
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.cms_activity_setting);
        initButton();
        initRec();
    }

    private void initRec() {
        RecyclerView Rcy = findViewById(R.id.setting_rcy);
        SettingAdapter adapter = new SettingAdapter(this, initData());
        Rcy.setLayoutManager(new LinearLayoutManager(this));
        Rcy.setItemAnimator(new DefaultItemAnimator());
        Rcy.setAdapter(adapter);
        // The case values line up with the first numbers given to the SettingBean entries in
        // initData (1 feedback, 2 share, 3 policy), so the two must be changed together.
        adapter.SetOnClikListener(new SettingItem() {
            @Override
            public void OnItemClik(View view, int position) {
                switch (position) {
                    case 2:
                        ShareUtil.shareApp(SetingActivity.this, "Share With");
                        break;
                    case 1:
                        String[] email = {"feedback@mail.example"};
                        // The subject is the app name from com.star.R followed by "  feedback";
                        // the email is built by ShareUtil with "open with" as the chooser title.
                        String subject = SetingActivity.this.getResources().getString(com.star.R.string.app_name) + "  feedback";
                        ShareUtil.composeEmail(SetingActivity.this, email, subject, "open with", null);
                        break;
                    case 3:
                        Uri uri = Uri.parse(policy_uri);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // The browser application-id extra asks a browser to reuse the window tied
                        // to this package instead of opening a new one each time.
                        intent.putExtra("com.android.browser.application_id", getPackageName());
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(SetingActivity.this, "please install any browser !", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is set on every onStart, so it is reloaded when the screen returns.
        TextView title = (TextView) findViewById(R.id.title_setting);
        title.setText(R.string.settingtext);
    }


    /**
     * The order of the entries sets the row order on screen; the icon and text resources are fixed
     * per entry, and the last constructor argument is false for all three.
     */
    private List<SettingBean> initData() {
        List<SettingBean> settingBeanList = new ArrayList<>();
        settingBeanList.add(new SettingBean(1, R.string.settingfeebback, R.drawable.cms_img_setting_facebook, false));
        settingBeanList.add(new SettingBean(2, R.string.rate_share_right, R.drawable.cms_img_setting_share, false));
        settingBeanList.add(new SettingBean(3, R.string.settingprivatep, R.drawable.cms_img_setting_privatep, false));
        return settingBeanList;
    }

    private void initButton() {
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starthomepage();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen through starthomepage and returns false without calling
            // super.
            case KeyEvent.KEYCODE_BACK:
                starthomepage();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void starthomepage() {
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("HandlerLeak")
    private Handler mhanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mhanler.sendEmptyMessageDelayed(msg.what + 1, 100);

        }
    };
}
