/*
 * Static Android helpers for color blending and brightness, Throwable suppression, walking a
 * Context chain to its Application, HTTP method classification and theme attribute lookup through
 * Material's MaterialAttributes.
 */
package utils;

import kotlin.ExceptionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public class AndroidUtils {
    /**
     * android:name is at index 0 in both arrays, while android:tag is at index 2 here and at index
     * 1 in ATTRS_NAME_TAG.
     */
    public static final int[] ATTRS_NAME_ID_TAG = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] ATTRS_NAME_TAG = {android.R.attr.name, android.R.attr.tag};

    // Scales the overlay color's alpha and composites it over the background color.
    public static int blendColorAlpha(int backgroundColor, int overlayColor, float overlayAlpha) {
        // Example: an overlay with alpha 200 and overlayAlpha 0.5 gets alpha round(100.0) = 100
        // before compositing.
        return androidx.core.graphics.ColorUtils.compositeColors(androidx.core.graphics.ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * overlayAlpha)), backgroundColor);
    }

    public static void addSuppressedException(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed rejects a throwable suppressing itself, so that case is skipped
        // silently.
        if (throwable != exception) {
            ExceptionsKt.addSuppressed(throwable, exception);
        }
    }

    public static Application findApplication(Context context) {
        if (context instanceof Application) {
            return (Application) context;
        }
        // Unwraps getBaseContext repeatedly; a null context, or a chain ending in a non-wrapper
        // without an Application, reaches the exception below.
        Context baseContext = context;
        while (baseContext instanceof ContextWrapper) {
            baseContext = ((ContextWrapper) baseContext).getBaseContext();
            if (baseContext instanceof Application) {
                return (Application) baseContext;
            }
        }
        throw new IllegalStateException("Could not find an Application in the given context: " + context);
    }

    public static boolean isLightColor(int color) {
        // A color of 0 returns false without computing luminance.
        return color != 0 && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static boolean isUnsafeMethod(String method) {
        // The comparison is exact and case-sensitive, so both "get" and "POST" count as unsafe.
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public static int resolveTypedDataOr(Context context, int attr, int defaultValue) {
        TypedValue value = com.google.android.material.resources.MaterialAttributes.resolve(context, attr);
        // Returns the resolved data field, or defaultValue when the attribute does not resolve in
        // the context's theme.
        return value != null ? value.data : defaultValue;
    }

    public static int resolveViewAttr(View view, int attr) {
        return com.google.android.material.resources.MaterialAttributes.resolveOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
    }
}
