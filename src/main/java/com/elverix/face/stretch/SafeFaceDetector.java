/*
 * Wraps another face detector so that frames with extreme proportions are padded with zero bytes
 * before detection. Exceptions from the wrapped detector come back as an empty result. detect
 * chooses the padding from the frame's size. padWidth or padHeight copies the grayscale rows into
 * a larger buffer and rebuilds the frame with the original id, rotation and timestamp.
 * isOperational and release pass straight to the wrapped detector.
 */
package com.elverix.face.stretch;

import android.graphics.ImageFormat;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class SafeFaceDetector extends Detector<Face> {
  private Detector<Face> delegate;

  public SafeFaceDetector(Detector<Face> delegate) {
    super();
    this.delegate = delegate;
  }

  @Override
  public SparseArray<Face> detect(Frame frame) {
    int frameWidth = frame.getMetadata().getWidth();
    int frameHeight = frame.getMetadata().getHeight();

    // For frames over 1280 tall, scale maps the height onto 640, and the width is padded only if
    // it would shrink below 147 at that scale. E.g. height 1920 gives scale 3.0 and dimension 441,
    // so a 400-wide frame (400 / 3 floors to 133) is padded to 441 wide.
    if (frameHeight > 1280) {
      double scale = frameHeight / 640.0;
      int dimension = (int) Math.ceil(scale * 147);
      if (Math.floor(frameWidth / scale) < 147) {
        frame = padWidth(frame, dimension);
      }
    } else if (frameWidth > 1280) {
      double scale = frameWidth / 640.0;
      int dimension = (int) Math.ceil(scale * 147);
      if (Math.floor(frameHeight / scale) < 147) {
        frame = padHeight(frame, dimension);
      }
    } else if (frameWidth < 147) {
      frame = padWidth(frame, 147);
    }
    // Returns no faces when the wrapped detector throws, so callers get an empty result rather than
    // an exception.
    SparseArray<Face> face = new SparseArray<>();
    try {
      face = delegate.detect(frame);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return face;
  }


  // pads the image height with zeros for very wide photos
  private Frame padHeight(Frame frame, final int minHeight) {
    Frame.Metadata metadata = frame.getMetadata();

    int imgWidth = metadata.getWidth();
    int imgHeight = metadata.getHeight();

    Log.i("SafeFaceDetector", "Padded image from: " + imgWidth + "x" + imgHeight + " to " + imgWidth + "x" + minHeight);

    // Only the grayscale bytes are copied; arrayOffset keeps each read at the backing array's real
    // start.
    ByteBuffer originalBuffer = frame.getGrayscaleImageData();
    int arrayOffset = originalBuffer.arrayOffset();
    byte[] imgArray = originalBuffer.array();

    ByteBuffer paddedBuffer = ByteBuffer.allocate(imgWidth * minHeight);
    int arrayOffset2 = paddedBuffer.arrayOffset();
    byte[] imgArray2 = paddedBuffer.array();
    Arrays.fill(imgArray2, (byte) 0);

    // Each row lands at the same place in the wider-stride-free buffer, so the image fills the top
    // and the rows added below it stay zero.
    for (int y = 0; y < imgHeight; y++) {
      System.arraycopy(imgArray, imgWidth * y + arrayOffset, imgArray2, y * imgWidth + arrayOffset2, imgWidth);
    }

    Frame.Builder builder = new Frame.Builder();
    // The new height is minHeight, which the caller computes to be larger than the frame's own
    // height.
    builder.setImageData(paddedBuffer, imgWidth, minHeight, ImageFormat.NV21);
    builder.setId(metadata.getId());
    builder.setRotation(metadata.getRotation());
    builder.setTimestampMillis(metadata.getTimestampMillis());
    return builder.build();
  }

  // pads the image width with zeros for very tall or narrow photos
  private Frame padWidth(Frame frame, final int minWidth) {
    Frame.Metadata metadata = frame.getMetadata();

    int imgWidth = metadata.getWidth();
    int imgHeight = metadata.getHeight();

    Log.i("SafeFaceDetector", "Padded image from: " + imgWidth + "x" + imgHeight + " to " + minWidth + "x" + imgHeight);

    ByteBuffer originalBuffer = frame.getGrayscaleImageData();
    int arrayOffset = originalBuffer.arrayOffset();
    byte[] imgArray = originalBuffer.array();

    // The new row stride is minWidth, so each row keeps its pixels on the left and zeros fill the
    // rest; this needs minWidth >= imgWidth, which the callers guarantee.
    ByteBuffer paddedBuffer = ByteBuffer.allocate(minWidth * imgHeight);
    int arrayOffset2 = paddedBuffer.arrayOffset();
    byte[] imgArray2 = paddedBuffer.array();
    Arrays.fill(imgArray2, (byte) 0);

    for (int y = 0; y < imgHeight; y++) {
      System.arraycopy(imgArray, imgWidth * y + arrayOffset, imgArray2, y * minWidth + arrayOffset2, imgWidth);
    }

    Frame.Builder builder = new Frame.Builder();
    // The frame is rebuilt with minWidth as its width, so the padded columns on the right of every
    // row are part of the image the wrapped detector reads.
    builder.setImageData(paddedBuffer, minWidth, imgHeight, ImageFormat.NV21);
    builder.setId(metadata.getId());
    builder.setRotation(metadata.getRotation());
    builder.setTimestampMillis(metadata.getTimestampMillis());
    return builder.build();
  }

  @Override
  public boolean isOperational() {
    return delegate.isOperational();
  }

  @Override
  public void release() {
    delegate.release();
  }
}
