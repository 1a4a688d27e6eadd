// Stand-in for the Weibo SDK (sign-in and share service), which no registry serves; it talks to the Weibo client app by intents.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppSupportAPI();

    /** The installed Weibo client's API level, or -1 when there is none. */
    int getWeiboAppSupportAPI();

    boolean sendRequest(BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
