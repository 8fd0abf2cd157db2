package com.elverix.face.stretch;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.util.List;

/**
 * Landmark positions for one detected face, truncated to whole pixels.
 */
public class FacePoints {
  public boolean valid;
  public PointF noseTip;
  public PointF leftEar;
  public PointF leftCheek;
  public PointF rightEar;
  public PointF faceCenter;
  public PointF chinPoint;
  public PointF centerPoint;
  public PointF mouthLeft;
  public List<Landmark> contours;

  public FacePoints(Face face, Bitmap bitmap) {
    contours = face.getLandmarks();
    extractLandmarks();

    // valid needs all seven of these landmarks; centerPoint alone is optional.
    if (leftEar == null || noseTip == null || leftCheek == null || mouthLeft == null
      || faceCenter == null || chinPoint == null || rightEar == null) {
      valid = false;
    } else {
      valid = true;
      if (centerPoint == null) {
        // Midpoint fallback, e.g. (300,400) and (100,420) give (200,410).
        centerPoint = new PointF(
          (int) ((leftCheek.x + rightEar.x) / 2f),
          (int) ((leftCheek.y + rightEar.y) / 2f));
      }
    }

    Path hair = new Path();
  }

  private void extractLandmarks() {
    // A later landmark of the same type overwrites an earlier one.
    for (Landmark contour : contours) {
      PointF position = new PointF((int) contour.getPosition().x, (int) contour.getPosition().y);
      // landmark type ids as reported by the detector
      switch (contour.getType()) {
        case 10:
          leftEar = position;
          break;
        case 4:
          noseTip = position;
          break;
        case 1:
          leftCheek = position;
          break;
        case 7:
          rightEar = position;
          break;
        case 0:
          faceCenter = position;
          break;
        case 5:
          mouthLeft = position;
          break;
        case 11:
          chinPoint = position;
          break;
        case 6:
          centerPoint = position;
          break;
        default:
          break;
      }
    }
  }
}
