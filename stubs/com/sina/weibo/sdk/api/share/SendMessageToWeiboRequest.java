// Stand-in for the Weibo SDK (sign-in and share service), which no registry serves; it talks to the Weibo client app by intents.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {

    public WeiboMessage message;

    @Override
    void toBundle(Bundle bundle) {
        putMessage(bundle, transaction, "single", message.mediaObject);
    }
}
