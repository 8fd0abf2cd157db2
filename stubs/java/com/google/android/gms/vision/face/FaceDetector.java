// Stand-in for Google's mobile vision FaceDetector, which needs Google Play services on a device.
// It finds one face as the region that differs from the picture's background (the mean of its
// border) and places the landmarks at fixed proportions of that region. A plain picture has none.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector extends Detector<Face> {
    public static final int NO_LANDMARKS = 0;
    public static final int ALL_LANDMARKS = 1;
    private static final int THRESHOLD = 32;

    // {x, y} of each landmark type 0..11 as fractions of the face region, in picture coordinates:
    // bottom mouth, left cheek, left ear tip, left ear, left eye, left mouth, nose base, right cheek,
    // right ear tip, right ear, right eye, right mouth. The subject's left is the picture's right.
    private static final float[][] LANDMARKS = {
            {0.50f, 0.83f}, {0.78f, 0.62f}, {1.00f, 0.30f}, {0.98f, 0.45f}, {0.68f, 0.40f}, {0.64f, 0.76f},
            {0.50f, 0.62f}, {0.22f, 0.62f}, {0.00f, 0.30f}, {0.02f, 0.45f}, {0.32f, 0.40f}, {0.36f, 0.76f}};

    private final int landmarkType;

    private FaceDetector(int landmarkType) {
        this.landmarkType = landmarkType;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        int w = frame.getMetadata().getWidth(), h = frame.getMetadata().getHeight();
        ByteBuffer data = frame.getGrayscaleImageData();
        int[] luma = new int[w * h];
        for (int i = 0; i < luma.length; i++) luma[i] = data.get(i) & 0xff;
        long border = 0;
        for (int x = 0; x < w; x++) border += luma[x] + luma[(h - 1) * w + x];
        for (int y = 0; y < h; y++) border += luma[y * w] + luma[y * w + w - 1];
        int background = (int) (border / (2L * (w + h)));

        int[] rows = new int[h], cols = new int[w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.abs(luma[y * w + x] - background) > THRESHOLD) {
                    rows[y]++;
                    cols[x]++;
                }
            }
        }
        int top = first(rows, w / 50 + 1), bottom = last(rows, w / 50 + 1);
        int left = first(cols, h / 50 + 1), right = last(cols, h / 50 + 1);
        SparseArray<Face> faces = new SparseArray<>();
        int minSize = Math.min(w, h) / 10;
        if (top < 0 || left < 0 || bottom - top < minSize || right - left < minSize) return faces;

        List<Landmark> landmarks = new ArrayList<>();
        if (landmarkType == ALL_LANDMARKS) {
            for (int type = 0; type < LANDMARKS.length; type++) {
                landmarks.add(new Landmark(new PointF(left + LANDMARKS[type][0] * (right - left),
                        top + LANDMARKS[type][1] * (bottom - top)), type));
            }
        }
        faces.append(0, new Face(landmarks));
        return faces;
    }

    private static int first(int[] counts, int min) {
        for (int i = 0; i < counts.length; i++) if (counts[i] >= min) return i;
        return -1;
    }

    private static int last(int[] counts, int min) {
        for (int i = counts.length - 1; i >= 0; i--) if (counts[i] >= min) return i;
        return -1;
    }

    @Override
    public boolean isOperational() {
        return true;
    }

    @Override
    public void release() {
    }

    public static class Builder {
        private int landmarkType = NO_LANDMARKS;

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            this.landmarkType = landmarkType;
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector(landmarkType);
        }
    }
}
