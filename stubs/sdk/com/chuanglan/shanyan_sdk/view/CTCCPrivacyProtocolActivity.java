// Stand-in for the ShanYan one-click-login SDK (com.chuanglan.shanyan_sdk): the carrier
// privacy-terms screen, a plain Activity.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

public class CTCCPrivacyProtocolActivity extends Activity {
}
