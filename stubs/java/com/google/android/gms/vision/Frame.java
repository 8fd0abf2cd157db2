// Stand-in for Google's mobile vision Frame: an image given as a bitmap or as a grayscale (luminance) plane.
package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

public class Frame {
    private final Metadata metadata = new Metadata();
    private Bitmap bitmap;
    private ByteBuffer grayscale;

    public Metadata getMetadata() {
        return metadata;
    }

    /** The luminance plane, one byte a pixel, row after row; computed from the bitmap when given one. */
    public ByteBuffer getGrayscaleImageData() {
        if (grayscale == null && bitmap != null) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            byte[] luma = new byte[w * h];
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                luma[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
            grayscale = ByteBuffer.wrap(luma);
        }
        return grayscale;
    }

    public static class Metadata {
        private int width, height, id, rotation;
        private long timestampMillis;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public int getRotation() {
            return rotation;
        }

        public long getTimestampMillis() {
            return timestampMillis;
        }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            frame.metadata.width = bitmap.getWidth();
            frame.metadata.height = bitmap.getHeight();
            return this;
        }

        /**
         * Ignores format and reads the buffer as one luminance byte a pixel; the real builder
         * throws on formats other than NV16, NV21 and YV12.
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.grayscale = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Builder setId(int id) {
            frame.metadata.id = id;
            return this;
        }

        public Builder setRotation(int rotation) {
            frame.metadata.rotation = rotation;
            return this;
        }

        public Builder setTimestampMillis(long timestampMillis) {
            frame.metadata.timestampMillis = timestampMillis;
            return this;
        }

        /**
         * Builds even with no image set, leaving null data; the real builder throws
         * IllegalStateException then.
         */
        public Frame build() {
            return frame;
        }
    }
}
