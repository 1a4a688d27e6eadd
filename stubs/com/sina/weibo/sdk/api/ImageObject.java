// Stand-in for the Weibo SDK (sign-in and share service), which no registry serves; it talks to the Weibo client app by intents.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = toBytes(bitmap);
    }
}
