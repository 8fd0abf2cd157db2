/*
 * Stand-in for the native warp library renrenFilter that com.elverix.face.stretch.JNILibCurve loads.
 * A liquify warp: initWarp copies the bitmap's pixels into a buffer of its own; each stroke
 * (beginWarp, updateWarp..., endWarp) changes that buffer, and strokes add up until the next
 * initWarp. Direction 0 pushes the pixels within `width` of the stroke's start toward its end;
 * direction 1 enlarges what lies within `width` of the point. endWarp returns the whole image,
 * 4 bytes a pixel in R, G, B, A order.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static unsigned char *image;
static int imageWidth, imageHeight;
static int warpDirection, warpRadius, lastX, lastY;

static void sample(const unsigned char *src, float x, float y, unsigned char *out) {
    if (x < 0) x = 0;
    if (y < 0) y = 0;
    if (x > imageWidth - 1) x = imageWidth - 1;
    if (y > imageHeight - 1) y = imageHeight - 1;
    int x0 = (int) x, y0 = (int) y;
    int x1 = x0 + 1 < imageWidth ? x0 + 1 : x0, y1 = y0 + 1 < imageHeight ? y0 + 1 : y0;
    float fx = x - x0, fy = y - y0;
    for (int c = 0; c < 4; c++) {
        float top = src[(y0 * imageWidth + x0) * 4 + c] * (1 - fx) + src[(y0 * imageWidth + x1) * 4 + c] * fx;
        float bottom = src[(y1 * imageWidth + x0) * 4 + c] * (1 - fx) + src[(y1 * imageWidth + x1) * 4 + c] * fx;
        out[c] = (unsigned char) (top * (1 - fy) + bottom * fy + 0.5f);
    }
}

/* Moves the pixels around (cx, cy) by (mx, my), fully at the centre and not at all at the radius. */
static void warp(int cx, int cy, float mx, float my, int enlarge) {
    int r = warpRadius;
    if (image == NULL || r <= 0 || (!enlarge && mx == 0 && my == 0)) return;
    size_t size = (size_t) imageWidth * imageHeight * 4;
    unsigned char *copy = malloc(size);
    memcpy(copy, image, size);
    float r2 = (float) r * r, m2 = mx * mx + my * my;
    for (int y = cy - r; y <= cy + r; y++) {
        if (y < 0 || y >= imageHeight) continue;
        for (int x = cx - r; x <= cx + r; x++) {
            if (x < 0 || x >= imageWidth) continue;
            float dx = x - cx, dy = y - cy, d2 = dx * dx + dy * dy;
            if (d2 >= r2) continue;
            float u, v;
            if (enlarge) {
                float scale = 1 - 0.5f * (1 - d2 / r2);
                u = cx + dx * scale;
                v = cy + dy * scale;
            } else {
                float k = (r2 - d2) / (r2 - d2 + m2);
                k *= k;
                u = x - k * mx;
                v = y - k * my;
            }
            sample(copy, u, v, image + ((size_t) y * imageWidth + x) * 4);
        }
    }
    free(copy);
}

JNIEXPORT void JNICALL Java_com_elverix_face_stretch_JNILibCurve_initWarp(JNIEnv *env, jobject self, jobject bitmap,
                                                                          jint featureIndex, jint faceIndex) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    jintArray pixels = (*env)->NewIntArray(env, w * h);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           pixels, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) return;
    jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
    free(image);
    image = malloc((size_t) w * h * 4);
    imageWidth = w;
    imageHeight = h;
    for (jint i = 0; i < w * h; i++) {
        unsigned int p = (unsigned int) argb[i];
        image[i * 4] = (p >> 16) & 0xff;
        image[i * 4 + 1] = (p >> 8) & 0xff;
        image[i * 4 + 2] = p & 0xff;
        image[i * 4 + 3] = (p >> 24) & 0xff;
    }
    (*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
    (*env)->DeleteLocalRef(env, pixels);
}

JNIEXPORT void JNICALL Java_com_elverix_face_stretch_JNILibCurve_beginWarp(JNIEnv *env, jobject self, jint direction,
                                                                           jint width, jint x, jint y) {
    warpDirection = direction;
    warpRadius = width;
    lastX = x;
    lastY = y;
}

JNIEXPORT void JNICALL Java_com_elverix_face_stretch_JNILibCurve_updateWarp(JNIEnv *env, jobject self, jint x, jint y) {
    if (warpDirection == 1) {
        warp(x, y, 0, 0, 1);
    } else {
        warp(lastX, lastY, (float) (x - lastX), (float) (y - lastY), 0);
    }
    lastX = x;
    lastY = y;
}

JNIEXPORT jbyteArray JNICALL Java_com_elverix_face_stretch_JNILibCurve_endWarp(JNIEnv *env, jobject self, jint x, jint y) {
    if (x != lastX || y != lastY) Java_com_elverix_face_stretch_JNILibCurve_updateWarp(env, self, x, y);
    jsize size = image == NULL ? 0 : imageWidth * imageHeight * 4;
    jbyteArray result = (*env)->NewByteArray(env, size);
    if (size > 0) (*env)->SetByteArrayRegion(env, result, 0, size, (const jbyte *) image);
    return result;
}
