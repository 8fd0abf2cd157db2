/*
 * Collects a detected face's landmark positions into named points and records whether every point
 * the warps need was found, deriving centerPoint from the cheeks when the detector gave none.
 */
package com.elverix.face.stretch;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.util.List;

public class FacePoints {
  public boolean valid;
  public PointF leftEye;
  public PointF rightEye;
  public PointF leftCheek;
  public PointF rightCheek;
  public PointF bottomMouth;
  public PointF rightMouth;
  public PointF centerPoint;
  public PointF mouthLeft;
  public List<Landmark> contours;

  public FacePoints(Face face, Bitmap bitmap) {
    contours = face.getLandmarks();
    extractLandmarks();

    // valid is true only when all seven of these points were found; centerPoint is not required
    // because it can be derived below.
    if (rightEye == null || leftEye == null || leftCheek == null || mouthLeft == null
      || bottomMouth == null || rightMouth == null || rightCheek == null) {
      valid = false;
    } else {
      valid = true;
      if (centerPoint == null) {
        // The midpoint of the two cheeks, truncated; e.g. cheeks at (100, 200) and (300, 221) give
        // (200, 210).
        centerPoint = new PointF(
          (int) ((leftCheek.x + rightCheek.x) / 2f),
          (int) ((leftCheek.y + rightCheek.y) / 2f));
      }
    }

    Path hair = new Path();
  }

  private void extractLandmarks() {
    for (Landmark contour : contours) {
      // Positions are truncated to whole pixels, and when a type appears twice the later landmark
      // overwrites the earlier one.
      PointF position = new PointF((int) contour.getPosition().x, (int) contour.getPosition().y);
      // landmark type ids as reported by the detector
      switch (contour.getType()) {
        case 10:
          rightEye = position;
          break;
        case 4:
          leftEye = position;
          break;
        case 1:
          leftCheek = position;
          break;
        case 7:
          rightCheek = position;
          break;
        case 0:
          bottomMouth = position;
          break;
        case 5:
          mouthLeft = position;
          break;
        case 11:
          rightMouth = position;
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
