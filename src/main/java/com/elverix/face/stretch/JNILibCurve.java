/*
 * Slims the jaw or cheeks, or stretches the eyes, of a photo by running strokes through a native
 * warp library, placing them from face landmarks. A caller first passes the photo to
 * prepareBitmap, which detects the first face and stores its FacePoints and eye coordinates in the
 * shared singleton. Each effect method then checks those coordinates and calls initWarp on the
 * bitmap. It runs two beginWarp/updateWarp/endWarp strokes and turns the bytes of the last endWarp
 * into a new ARGB bitmap. The effect methods lock the instance, so two effect calls on it run one
 * at a time.
 */
package com.elverix.face.stretch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import com.lorvera.facemakeup.R;

public class JNILibCurve {
  /**
   * Built on the first detection and kept for later pictures, wrapped in SafeFaceDetector.
   */
  private Detector<Face> detector;
  private int warpWidth;
  /**
   * Direction code passed to beginWarp: the jaw and cheek methods set 0 and the eye method sets 1.
   */
  int warpDirection;
  /**
   * Right-eye position from setFaceInfo; these stay 0 when no valid face was found, and the effect
   * methods test for that before warping.
   */
  private int anchorX;
  private int anchorY;
  /**
   * Left-eye position from setFaceInfo, zeroed together with the anchor.
   */
  private int pivotX;
  private int pivotY;
  /**
   * Single shared object, so face data stored by prepareBitmap is seen by every later effect call.
   */
  private static JNILibCurve instance;
  /**
   * Mutable RGB_565 copy made by prepareBitmap; the detector reads this copy, not the caller's
   * bitmap.
   */
  private Bitmap workBitmap;
  private FacePoints faceInfo;

  private JNILibCurve() {
    warpWidth = 0;
    anchorX = 0;
    anchorY = 0;
    pivotX = 0;
    pivotY = 0;
  }

  static {
    // Runs when the class is first loaded, so the native warp methods are bound before any can be
    // called; a missing library makes loading the class fail.
    System.loadLibrary("renrenFilter");
    Log.i("JNILibCurve", "load renrenFilter");

  }

  /**
   * Returns true only when Play services report success. Otherwise it shows the service's own
   * dialog for an error the user can resolve, or a toast if not. context must be an Activity
   * because of the casts.
   */
  private boolean checkPlayServices(final Context context) {
    final int playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

    if (playServicesAvailable == ConnectionResult.SUCCESS) {
      return true;
    }

    if (GoogleApiAvailability.getInstance().isUserResolvableError(playServicesAvailable)) {
      GoogleApiAvailability.getInstance().getErrorDialog((Activity) context, playServicesAvailable, 1000).show();
    } else {
      ((Activity) context).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(context.getApplicationContext(), "This device is not supported.", Toast.LENGTH_LONG)
            .show();
        }
      });
    }
    return false;
  }

  /**
   * Packs bytes four per pixel: the first three become red, green and blue under an opaque alpha,
   * and the fourth is skipped. When the length isn't a multiple of four, the last pixel is black
   * and the leftover bytes are dropped. E.g. 10 bytes give 3 pixels: two from bytes 0-7 and a
   * black one. Empty input gives null.
   */
  private static int[] toArgbPixels(byte[] rgbbyte) {
    int len = rgbbyte.length;
    if ((len == 0)) {
      return null;
    }

    // calculate pixels length
    int len2 = (len % 4 != 0) ? len / 4 + 1 : len / 4;

    int[] pixels = new int[len2];

    for (int i = 0; i < len2; i++) {
      if (len % 4 != 0) {
        if (i != len2 - 1) {
          pixels[i] = Color.BLACK | (decodeByte(rgbbyte[i * 4 + 0]) << 16)
          | (decodeByte(rgbbyte[i * 4 + 1]) << 8)
          | (decodeByte(rgbbyte[i * 4 + 2]));
        } else {
          pixels[i] = Color.BLACK;
        }
      } else {
        pixels[i] = Color.BLACK | (decodeByte(rgbbyte[i * 4 + 0]) << 16)
        | (decodeByte(rgbbyte[i * 4 + 1]) << 8)
        | (decodeByte(rgbbyte[i * 4 + 2]));
      }
    }
    return pixels;
  }

  /**
   * Rebuilds the unsigned value of a byte from its two nibbles; e.g. -1 gives 15 * 16 + 15 = 255,
   * so the sign bit never spills into the other colour channels.
   */
  private static int decodeByte(byte by) {
    int c = by & 0x0f;

    int high = (by >> 4) & 0x0f;
    high *= 16;
    high += c;
    return high;
  }

  /**
   * Pixels are read row by row with the origin's width as stride, so the bytes must cover at least
   * width times height pixels; empty bytes give null.
   */
  private Bitmap toBitmap(byte[] bytes, Bitmap origin_bitmap) {
    int[] pixels = toArgbPixels(bytes);

    if (pixels != null) {
      return Bitmap.createBitmap(pixels, 0, origin_bitmap.getWidth(), origin_bitmap.getWidth(),
        origin_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    } else {
      Log.d("null", "null");
      return null;
    }
  }

  /**
   * Created on the first call and reused, so eye coordinates persist between prepareBitmap and the
   * effect calls.
   */
  public static JNILibCurve getInstance() {
    if (instance == null)
      instance = new JNILibCurve();
    return instance;
  }

  /**
   * The effect methods call this once, before their strokes, while origin_bitmap is still
   * unrecycled.
   */
  protected native void initWarp(Bitmap bitmap, int width, int height);

  /**
   * A stroke is begun here, moved with updateWarp and closed with endWarp, in that order; only
   * endWarp returns bytes, which toBitmap turns into a bitmap.
   */
  protected native void beginWarp(int direction, int width, int x, int y);

  protected native void updateWarp(int x, int y);

  protected native byte[] endWarp(int x, int y);

  private void detectFaces(final Context context) {
    // A new picture starts with no face, so nothing found in an earlier one is used for it.
    faceInfo = null;
    pivotX = pivotY = anchorX = anchorY = 0;
    // Without Play services the coordinates stay 0, so the effect methods return the bitmap
    // unwarped.
    if (!checkPlayServices(context)) {
      return;
    }

    if (detector == null) {
      FaceDetector.Builder builder = new FaceDetector.Builder(context.getApplicationContext());
      builder.setTrackingEnabled(false);
      builder.setLandmarkType(FaceDetector.ALL_LANDMARKS);

      detector = new SafeFaceDetector(builder.build());
    }

    if (!detector.isOperational()) {
      Log.w("JNILibCurve", "Face detector dependencies are not yet available.");

      // Registering a null receiver returns the sticky low-storage broadcast if one is current; in
      // this branch no face is stored.
      boolean hasLowStorage = context.registerReceiver(null, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null;
      if (hasLowStorage) {
        ((Activity) context).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(context, R.string.low_storage_error, Toast.LENGTH_LONG).show();
          }
        });

        Log.w("JNILibCurve", context.getString(R.string.low_storage_error));
      }
    } else {
      Frame.Builder builder = new Frame.Builder();
      builder.setBitmap(workBitmap);
      SparseArray<Face> faces = detector.detect(builder.build());
      // Only the first face is used; with no face, faceInfo stays null.
      if (faces.size() > 0) {
        Face face = faces.valueAt(0);
        setFaceInfo(new FacePoints(face, workBitmap));
      }
    }
  }

  /**
   * faceInfo must not be null. The left eye becomes the pivot and the right eye the anchor; an
   * invalid face zeroes both, so the effect methods skip warping.
   */
  public void setFaceInfo(FacePoints faceInfo) {
    this.faceInfo = faceInfo;
    if (faceInfo.valid) {
      pivotX = (int) faceInfo.leftEye.x;
      pivotY = (int) faceInfo.leftEye.y;
      anchorX = (int) faceInfo.rightEye.x;
      anchorY = (int) faceInfo.rightEye.y;
    } else {
      pivotX = pivotY = 0;
      anchorX = 0;
      anchorY = 0;
    }
  }

  /**
   * Recycles the bitmap passed in, so the caller must not use it afterwards. Returns true only
   * when a face with all required points was found.
   */
  public boolean prepareBitmap(Context context, Bitmap bitmap) {
    workBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
    bitmap.recycle();
    detectFaces(context);
    return faceInfo != null && faceInfo.valid;
  }

  public Bitmap slimJaw(Context context, Bitmap origin_bitmap, int value, boolean forceCopy) {
    synchronized (this) {
      // Warping needs a nonzero coordinate in both the anchor pair and the pivot pair, which
      // setFaceInfo sets only for a valid face.
      if (anchorX != 0 || anchorY != 0) {
        if (pivotX != 0 | pivotY != 0) {
          int width = origin_bitmap.getWidth();
          int height = origin_bitmap.getHeight();
          // initWarp runs first, while neither branch below has yet recycled origin_bitmap.
          initWarp(origin_bitmap, width, height);
          if (forceCopy) {
            // With forceCopy, prepareBitmap recycles the bitmap and repeats face detection on a
            // copy, replacing faceInfo and the eye coordinates.
            prepareBitmap(context, origin_bitmap);
          } else {
            origin_bitmap.recycle();
          }
          this.warpDirection = 0;
          // E.g. leftCheek.x 300 and rightCheek.x 100 give width 84, and each stroke sits 42 px
          // below its landmark.
          this.warpWidth = (int) (0.42f * (faceInfo.leftCheek.x - faceInfo.rightCheek.x));
          // Two strokes: one pushes the rightCheek side by +value, the other the leftCheek side by
          // -value; only the final endWarp result becomes the bitmap.
          beginWarp(
            this.warpDirection, warpWidth,
            (int) faceInfo.rightCheek.x + 2, (int) faceInfo.rightMouth.y + (int) (0.5f * warpWidth));

          updateWarp(
            (int) (faceInfo.rightCheek.x + value),
            (int) faceInfo.rightMouth.y + (int) (0.5f * warpWidth));

          endWarp(
            (int) (faceInfo.rightCheek.x + value),
            (int) faceInfo.rightMouth.y + (int) (0.5f * warpWidth));

          beginWarp(
            this.warpDirection, warpWidth,
            (int) faceInfo.leftCheek.x - 2, (int) faceInfo.mouthLeft.y + (int) (0.5f * warpWidth));
          updateWarp(
            (int) (faceInfo.leftCheek.x - value),
            (int) faceInfo.mouthLeft.y + (int) (0.5f * warpWidth));
          // The new bitmap takes the origin's width and height; an empty endWarp result makes the
          // method return null.
          origin_bitmap = toBitmap(
            endWarp(
              (int) (faceInfo.leftCheek.x - value),
              (int) faceInfo.mouthLeft.y + (int) (0.5f * warpWidth)), origin_bitmap);
        }
      }
    }
    return origin_bitmap;
  }

  public Bitmap slimCheeks(Context context, Bitmap origin_bitmap, int value, boolean forceCopy) {
    synchronized (this) {
      if (anchorX != 0 || anchorY != 0) {
        if (pivotX != 0 | pivotY != 0) {
          int width = origin_bitmap.getWidth();
          int height = origin_bitmap.getHeight();
          initWarp(origin_bitmap, width, height);
          if (forceCopy) {
            prepareBitmap(context, origin_bitmap);
          } else {
            origin_bitmap.recycle();
          }
          this.warpDirection = 0;
          // E.g. leftCheek.x 300 and rightCheek.x 100 give width 40.
          warpWidth = (int) (0.2f * (faceInfo.leftCheek.x - faceInfo.rightCheek.x));
          // Strokes sit at the mouth corners' x, halfway in y between each cheek and centerPoint.
          // The cast binds to the sum before the division, e.g. 401 + 300 gives 701 / 2 = 350. The
          // right stroke moves by +value and the left one by -value.
          beginWarp(warpDirection, warpWidth,
            (int) faceInfo.rightMouth.x, (int) (faceInfo.rightCheek.y + faceInfo.centerPoint.y) / 2);
          updateWarp((int) (faceInfo.rightMouth.x + value),
            (int) (faceInfo.rightCheek.y + faceInfo.centerPoint.y) / 2);
          endWarp((int) (faceInfo.rightMouth.x + value),
            (int) (faceInfo.rightCheek.y + faceInfo.centerPoint.y) / 2);
          beginWarp(warpDirection, warpWidth,
            (int) faceInfo.mouthLeft.x, (int) (faceInfo.leftCheek.y + faceInfo.centerPoint.y) / 2);
          updateWarp((int) (faceInfo.mouthLeft.x - value),
            (int) (faceInfo.leftCheek.y + faceInfo.centerPoint.y) / 2);
          origin_bitmap = toBitmap(endWarp((int) (faceInfo.mouthLeft.x - value),
            (int) (faceInfo.leftCheek.y + faceInfo.centerPoint.y) / 2), origin_bitmap);
        }
      }
    }
    return origin_bitmap;
  }

  public Bitmap stretchEyes(Context context, Bitmap origin_bitmap, int value, boolean forceCopy) {
    synchronized (this) {
      if (anchorX != 0 || anchorY != 0) {
        if (pivotX != 0 | pivotY != 0) {
          int width = origin_bitmap.getWidth();
          int height = origin_bitmap.getHeight();
          initWarp(origin_bitmap, width, height);
          if (forceCopy) {
            prepareBitmap(context, origin_bitmap);
          } else {
            origin_bitmap.recycle();
          }
          this.warpDirection = 1;
          // Scales with value, e.g. a 50 px span between the eyes and value 10 give width 15.
          this.warpWidth = (int) ((faceInfo.leftEye.x - faceInfo.rightEye.x) * value * 0.03f);
          // Both strokes begin, move and end at one eye point, the right eye first and then the
          // left, so value reaches the native code only through the width.
          beginWarp(1, warpWidth, anchorX, anchorY);
          updateWarp(anchorX, anchorY);
          endWarp(anchorX, anchorY);
          beginWarp(this.warpDirection, warpWidth, pivotX, pivotY);
          updateWarp(pivotX, pivotY);
          origin_bitmap = toBitmap(endWarp(pivotX, pivotY), origin_bitmap);
        }
      }
    }
    return origin_bitmap;
  }
}
