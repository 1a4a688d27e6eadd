// Stand-in for the Weibo SDK (sign-in and share service), which no registry serves; it talks to the Weibo client app by intents.
package com.sina.weibo.sdk.constant;

public class WBConstants {

    /** The Weibo client's package; its versionCode is the API level it supports. */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    public static final String EXTRA_TRANSACTION = "transaction";
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_ERR_CODE = "errCode";
    public static final String EXTRA_ERR_MSG = "errMsg";

    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
