package core.effects.app.shared.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cloudream.ishow.algorithm.Makeup;
import com.elverix.face.stretch.JNILibCurve;

/**
 * Renders makeup on a face picture. The face points are indexed by landmark type. smoothSkin
 * prepares the base picture (reshaped first when autoBeauty is on); applyMakeup draws the chosen
 * items on it, each at its level; an item of 0 draws nothing.
 */
public class MakeupEngine {
    private static final int BOTTOM_MOUTH = 0;
    private static final int LEFT_CHEEK = 1;
    private static final int LEFT_EYE = 4;
    private static final int LEFT_MOUTH = 5;
    private static final int RIGHT_CHEEK = 7;
    private static final int RIGHT_EYE = 10;
    private static final int RIGHT_MOUTH = 11;
    /** Colour differences (summed over R, G and B) from this one up are edges that stay sharp. */
    private static final int EDGE = 90;

    public int lipstickItem;
    public int blushItem;
    public int eyeBrowItem;
    public int eyeLashItem;
    public int irisItem;
    public int eyeBrowColor = Color.BLACK;
    public int eyeLashColor = Color.BLACK;
    public Makeup.a_2 blushShape = Makeup.a_2.DISK;
    /** Lipstick opacity, 0 to 255. */
    public float lipstickLevel;
    /** The other levels are opacities from 0 to 1. */
    public float blushLevel;
    public float eyeBrowLevel;
    public float eyeLashLevel;
    public float eyeShadowLevel;
    public boolean autoBeauty;
    public boolean browsAndLashesAvailable;

    private final Activity activity;
    private final Bitmap source;
    private final PointF[] points;
    private Bitmap smoothed;
    private Bitmap result;

    public MakeupEngine(Activity activity, Bitmap source, PointF[] points) {
        this.activity = activity;
        this.source = source;
        this.points = points;
        this.smoothed = source;
        this.result = source;
        browsAndLashesAvailable = points.length > RIGHT_EYE && points[LEFT_EYE] != null && points[RIGHT_EYE] != null;
    }

    public Bitmap getResult() {
        return result;
    }

    /**
     * Blends the picture with a blurred copy of itself where neighbouring colours are close (skin),
     * not across edges. Level 0 leaves the picture; 1000 and up use the blur fully.
     */
    public void smoothSkin(float level) {
        Bitmap base = autoBeauty ? reshape() : source;
        float strength = Math.max(0f, Math.min(1f, level / 1000f));
        int width = base.getWidth(), height = base.getHeight();
        int[] pixels = new int[width * height];
        base.getPixels(pixels, 0, width, 0, 0, width, height);
        if (strength > 0) {
            int[] blurred = boxBlur(pixels, width, height, Math.max(1, Math.min(width, height) / 100));
            for (int i = 0; i < pixels.length; i++) {
                int a = pixels[i], b = blurred[i];
                int difference = Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
                if (difference < EDGE) {
                    pixels[i] = mix(a, b, strength * (1f - difference / (float) EDGE));
                }
            }
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        smoothed = out;
    }

    /**
     * Slims the jaw and cheeks and enlarges the eyes through the native warp; the source as it is
     * when no face is found.
     */
    private Bitmap reshape() {
        JNILibCurve curve = JNILibCurve.getInstance();
        if (!curve.prepareBitmap(activity, source.copy(Bitmap.Config.ARGB_8888, true))) {
            return source;
        }
        int faceWidth = (int) Math.abs(points[LEFT_CHEEK].x - points[RIGHT_CHEEK].x);
        Bitmap bitmap = curve.slimJaw(activity, source.copy(Bitmap.Config.ARGB_8888, true), Math.max(1, faceWidth / 14), false);
        bitmap = curve.slimCheeks(activity, bitmap, Math.max(1, faceWidth / 16), false);
        return curve.stretchEyes(activity, bitmap, 5, false);
    }

    /**
     * Draws lipstick on the lips, blush discs on the cheeks, iris colour on the eyes and brows and
     * lashes above the eyes, on the smoothed picture.
     */
    public void applyMakeup() {
        Bitmap out = smoothed.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (lipstickItem != 0) {
            PointF left = points[LEFT_MOUTH], right = points[RIGHT_MOUTH], bottom = points[BOTTOM_MOUTH];
            float cornerY = (left.y + right.y) / 2f, lipHeight = bottom.y - cornerY;
            paint.setColor(withAlpha(lipstickItem, lipstickLevel / 255f));
            canvas.drawOval(new RectF(Math.min(left.x, right.x), cornerY - lipHeight * 0.6f,
                    Math.max(left.x, right.x), bottom.y + lipHeight * 0.2f), paint);
        }
        if (blushItem != 0 && blushShape == Makeup.a_2.DISK) {
            float radius = Math.abs(points[LEFT_CHEEK].x - points[RIGHT_CHEEK].x) * 0.14f;
            paint.setColor(withAlpha(blushItem, blushLevel));
            canvas.drawCircle(points[LEFT_CHEEK].x, points[LEFT_CHEEK].y, radius, paint);
            canvas.drawCircle(points[RIGHT_CHEEK].x, points[RIGHT_CHEEK].y, radius, paint);
        }
        if (browsAndLashesAvailable) {
            float eyeDistance = Math.abs(points[LEFT_EYE].x - points[RIGHT_EYE].x);
            for (PointF eye : new PointF[]{points[LEFT_EYE], points[RIGHT_EYE]}) {
                if (irisItem != 0) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(withAlpha(irisItem, 0.45f));
                    canvas.drawCircle(eye.x, eye.y, eyeDistance * 0.08f, paint);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                if (eyeBrowItem != 0) {
                    paint.setColor(withAlpha(eyeBrowColor, eyeBrowLevel));
                    paint.setStrokeWidth(eyeDistance * 0.03f * eyeBrowItem);
                    canvas.drawPath(arc(eye, eyeDistance * 0.24f, -eyeDistance * 0.28f, eyeDistance * 0.1f), paint);
                }
                if (eyeLashItem != 0) {
                    paint.setColor(withAlpha(eyeLashColor, eyeLashLevel));
                    paint.setStrokeWidth(eyeDistance * 0.012f * eyeLashItem);
                    canvas.drawPath(arc(eye, eyeDistance * 0.14f, -eyeDistance * 0.03f, eyeDistance * 0.1f), paint);
                }
                paint.setStyle(Paint.Style.FILL);
            }
        }
        result = out;
    }

    /** An arch over the eye, halfWidth to each side, offsetY from its centre, rising by lift. */
    private static Path arc(PointF eye, float halfWidth, float offsetY, float lift) {
        Path path = new Path();
        path.moveTo(eye.x - halfWidth, eye.y + offsetY);
        path.quadTo(eye.x, eye.y + offsetY - lift, eye.x + halfWidth, eye.y + offsetY);
        return path;
    }

    private static int withAlpha(int color, float opacity) {
        int alpha = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int mix(int a, int b, float t) {
        return Color.argb(Color.alpha(a), Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    private static int[] boxBlur(int[] pixels, int width, int height, int radius) {
        int[] rows = new int[pixels.length], out = new int[pixels.length];
        blurLines(pixels, rows, width, height, radius, 1, width);
        blurLines(rows, out, height, width, radius, width, 1);
        return out;
    }

    /** Averages each pixel with its neighbours along lines of the given length, step and stride. */
    private static void blurLines(int[] in, int[] out, int length, int lines, int radius, int step, int stride) {
        for (int line = 0; line < lines; line++) {
            int start = line * stride;
            for (int i = 0; i < length; i++) {
                int red = 0, green = 0, blue = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    red += Color.red(c);
                    green += Color.green(c);
                    blue += Color.blue(c);
                    count++;
                }
                out[start + i * step] = Color.rgb(red / count, green / count, blue / count);
            }
        }
    }
}
