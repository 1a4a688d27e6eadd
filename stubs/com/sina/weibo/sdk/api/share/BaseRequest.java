// Stand-in for the Weibo SDK (sign-in and share service), which no registry serves; it talks to the Weibo client app by intents.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.constant.WBConstants;

public abstract class BaseRequest {

    public String transaction;

    /** What the intent to the Weibo client carries. */
    abstract void toBundle(Bundle bundle);

    static void putMessage(Bundle bundle, String transaction, String type, BaseMediaObject media) {
        bundle.putString(WBConstants.EXTRA_TRANSACTION, transaction);
        bundle.putString(WBConstants.EXTRA_MESSAGE_TYPE, type);
        if (media instanceof ImageObject) {
            bundle.putByteArray(WBConstants.EXTRA_IMAGE, ((ImageObject) media).imageData);
        }
    }
}
