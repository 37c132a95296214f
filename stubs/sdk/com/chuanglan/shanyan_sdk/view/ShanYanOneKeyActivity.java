// Stand-in for the one-click-login SDKs' login page (com.chuanglan.shanyan_sdk, also opened by the
// CMCC stand-in's loginAuth): a plain page with the custom views of the config the app set
// (ThemeManager: portrait, else landscape, else default; each keeps its own listener, and
// finishOnClick closes the page) and one login button, whose tap gives the CMCC stand-in's token
// answer; back closes the page with the CMCC cancel code 200020 and releases the page's open
// guard. Nothing else of the config is drawn.
// a_4 is a WeakReference to the running instance so the app can close it; it is set in onCreate and
// cleared in onDestroy, so while a_4 is non-null its get() gives the live screen (declared non-null
// so Kotlin callers may chain on it).
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.AuthConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.ThemeManager;
import com.cmic.gen.sdk.auth.GenAuthnHelper;

import java.lang.ref.WeakReference;

public class ShanYanOneKeyActivity extends Activity {

    /** WeakReference to the running one-click-login screen. */
    public static final class Ref extends WeakReference<ShanYanOneKeyActivity> {
        public Ref(ShanYanOneKeyActivity activity) {
            super(activity);
        }

        @android.annotation.NonNull
        @Override
        public ShanYanOneKeyActivity get() {
            return super.get();
        }
    }

    public static Ref a_4;

    /** The page's login button. */
    public Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_4 = new Ref(this);
        RelativeLayout root = new RelativeLayout(this);
        loginButton = new Button(this);
        loginButton.setText("一键登录");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.topMargin = (int) (200 * getResources().getDisplayMetrics().density);
        root.addView(loginButton, params);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenAuthnHelper.getInstance(ShanYanOneKeyActivity.this).answerLogin(GenAuthnHelper.RESULT_SUCCESS);
            }
        });
        ThemeManager theme = ThemeManager.getInstance();
        AuthConfig config = theme.portraitConfig != null ? theme.portraitConfig
                : theme.landscapeConfig != null ? theme.landscapeConfig : theme.defaultConfig;
        if (config != null) {
            for (final AuthConfig.CustomView custom : config.customViews) {
                if (custom.view.getParent() != null) {
                    ((ViewGroup) custom.view.getParent()).removeView(custom.view);
                }
                root.addView(custom.view);
                if (custom.listener != null || custom.finishOnClick) {
                    custom.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (custom.listener != null) {
                                custom.listener.onClick(v);
                            }
                            if (custom.finishOnClick) {
                                finish();
                            }
                        }
                    });
                }
            }
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        // the page closes without a login: its open guard is released, as the app's close step does
        com.bytedance.sdk.commonsdk.biz.proguard.q5.a.a();
        GenAuthnHelper.getInstance(this).answerLogin(GenAuthnHelper.RESULT_CANCEL);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (a_4 != null && a_4.get() == this) {
            a_4 = null;
        }
        super.onDestroy();
    }
}
