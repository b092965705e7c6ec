// Stand-in for the device camera behind the scan screen (qrcodeT.MipcaActivityCapture): there is no
// camera here, so its picture is the one last put in (a test puts one); each picture is taken once.
package com.draravex.o2o.qrcodeT.camera;

import android.graphics.Bitmap;

public class CameraPreview {
    private static Bitmap picture;

    public static synchronized void setPicture(Bitmap bitmap) {
        picture = bitmap;
    }

    /** The picture put in since the last call, or null. */
    public static synchronized Bitmap takePicture() {
        Bitmap taken = picture;
        picture = null;
        return taken;
    }
}
