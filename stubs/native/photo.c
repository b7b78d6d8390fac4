/* libphoto, the JNI library of com.zenvivel.strong.photo.PhotoProxy: decodes a JPEG or PNG file with stb_image,
   scales it (box average) to about the asked pixel count and hands back its size and its rows as ARGB ints. */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#define STB_IMAGE_IMPLEMENTATION
#define STBI_ONLY_JPEG
#define STBI_ONLY_PNG
#include "stb_image.h"

#define FN(name) JNICALL Java_com_zenvivel_strong_photo_PhotoProxy_##name

static uint32_t *pixels;
static int width, height;

JNIEXPORT void FN(nativeDeleteBitmap)(JNIEnv *env, jclass cls)
{
    free(pixels);
    pixels = NULL;
    width = height = 0;
}

/* Returns 0 on success. */
JNIEXPORT jint FN(nativeLoadResizedBitmap)(JNIEnv *env, jclass cls, jstring path, jint approx)
{
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    int w, h, n;
    unsigned char *src = file ? stbi_load(file, &w, &h, &n, 4) : NULL;
    if (file)
        (*env)->ReleaseStringUTFChars(env, path, file);
    if (!src)
        return -1;
    Java_com_zenvivel_strong_photo_PhotoProxy_nativeDeleteBitmap(env, cls);
    double s = approx > 0 ? sqrt((double) approx / ((double) w * h)) : 1.0;
    int dw = (int) (w * s + 0.5), dh = (int) (h * s + 0.5);
    if (dw < 1) dw = 1;
    if (dh < 1) dh = 1;
    pixels = malloc(sizeof(uint32_t) * dw * dh);
    if (!pixels) {
        stbi_image_free(src);
        return -2;
    }
    for (int y = 0; y < dh; y++) {
        int y0 = (int) ((long long) y * h / dh), y1 = (int) ((long long) (y + 1) * h / dh);
        if (y1 <= y0) y1 = y0 + 1;
        for (int x = 0; x < dw; x++) {
            int x0 = (int) ((long long) x * w / dw), x1 = (int) ((long long) (x + 1) * w / dw);
            if (x1 <= x0) x1 = x0 + 1;
            unsigned long long sum[4] = {0, 0, 0, 0};
            for (int yy = y0; yy < y1; yy++)
                for (int xx = x0; xx < x1; xx++)
                    for (int c = 0; c < 4; c++)
                        sum[c] += src[((size_t) yy * w + xx) * 4 + c];
            unsigned long long cnt = (unsigned long long) (y1 - y0) * (x1 - x0);
            pixels[(size_t) y * dw + x] = (uint32_t) (sum[3] / cnt) << 24 | (uint32_t) (sum[0] / cnt) << 16
                    | (uint32_t) (sum[1] / cnt) << 8 | (uint32_t) (sum[2] / cnt);
        }
    }
    stbi_image_free(src);
    width = dw;
    height = dh;
    return 0;
}

JNIEXPORT jint FN(nativeGetBitmapWidth)(JNIEnv *env, jclass cls)
{
    return width;
}

JNIEXPORT jint FN(nativeGetBitmapHeight)(JNIEnv *env, jclass cls)
{
    return height;
}

JNIEXPORT void FN(nativeGetBitmapRow)(JNIEnv *env, jclass cls, jint row, jintArray out)
{
    if (pixels && row >= 0 && row < height)
        (*env)->SetIntArrayRegion(env, out, 0, width, (const jint *) pixels + (size_t) row * width);
}
