// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): launch-a-mini-program request and
// its response; extMsg is the text the mini program hands back.
package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXLaunchMiniProgram {
    private WXLaunchMiniProgram() {
    }

    public static class Req extends BaseReq {
        /**
         * The WeChat SDK also defines test and preview mini-program types; this stub has only the
         * release type.
         */
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path;
        public int miniprogramType = MINIPTOGRAM_TYPE_RELEASE;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }
    }

    public static class Resp extends BaseResp {
        public String extMsg;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString("_launch_wxminiprogram_ext_msg", extMsg);
        }

        @Override
        public void fromBundle(Bundle b) {
            super.fromBundle(b);
            extMsg = b.getString("_launch_wxminiprogram_ext_msg");
        }
    }
}
