// Stand-in for the makeup library's native face-feature finder: it takes the face landmarks from the
// vision stand-in's detector, one PointF per landmark type 0..11 (index = type).
package com.cloudream.ishow.algorithm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;

public class Feature {
    /** Returns the points of the first face found, or an empty array when there is none. */
    public static PointF[] b(Activity activity, Bitmap bitmap, String imagePath) {
        FaceDetector detector = new FaceDetector.Builder(activity)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS).build();
        SparseArray<Face> faces = detector.detect(new Frame.Builder().setBitmap(bitmap).build());
        if (faces.size() == 0) return new PointF[0];
        PointF[] points = new PointF[12];
        for (Landmark landmark : faces.valueAt(0).getLandmarks()) {
            points[landmark.getType()] = landmark.getPosition();
        }
        return points;
    }
}
