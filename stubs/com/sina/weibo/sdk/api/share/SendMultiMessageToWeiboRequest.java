// Stand-in for the Weibo SDK (sign-in and share service), which no registry serves; it talks to the Weibo client app by intents.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;

    @Override
    void toBundle(Bundle bundle) {
        putMessage(bundle, transaction, "multi", multiMessage.imageObject);
    }
}
