/*
 * Static helpers for permission checks, animator grouping, view child lookup and precondition
 * checks, plus an edge method that draws a straight line. hasPermission combines the context's
 * permission check with an app-op check. playAllTogether pads an AnimatorSet with a spacer so the
 * set lasts as long as its longest animator.
 */
package shape;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.PermissionChecker;

import com.google.android.material.shape.ShapePath;

import java.util.List;
import java.util.Objects;

public class CompatUtils {
    public static int hasPermission(Context context, String permission) {
        String op;
        String targetPackage;
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED) {
            return PermissionChecker.PERMISSION_DENIED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            op = AppOpsManager.permissionToOp(permission);
        } else {
            op = null;
        }
        // Below API 23, or when the permission maps to no app op, passing the plain permission
        // check counts as granted.
        if (op == null) {
            return PermissionChecker.PERMISSION_GRANTED;
        }
        // With no package name, the first package registered for this uid is used; if there is
        // none, the result is denied.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return PermissionChecker.PERMISSION_DENIED;
            }
            targetPackage = packagesForUid[0];
        } else {
            targetPackage = packageName;
        }
        // When the uid and package match this process, checkOrNoteProxyOp is used; otherwise the
        // op is noted with noteProxyOpNoThrow. Any result other than MODE_ALLOWED gives
        // PERMISSION_DENIED_APP_OP.
        if ((Process.myUid() == myUid && Objects.equals(context.getPackageName(), targetPackage) ? AppOpsManagerCompat.checkOrNoteProxyOp(context, myUid, op, targetPackage) : AppOpsManagerCompat.noteProxyOpNoThrow(context, op, targetPackage)) == AppOpsManagerCompat.MODE_ALLOWED) {
            return PermissionChecker.PERMISSION_GRANTED;
        }
        return PermissionChecker.PERMISSION_DENIED_APP_OP;
    }

    public static void playAllTogether(AnimatorSet animatorSet, List list) {
        long totalDuration = 0;
        for (int i = 0; i < list.size(); i++) {
            Animator animator = (Animator) list.get(i);
            // The end time is the latest start delay plus duration. For example, delays 100 and 0
            // with durations 200 and 250 give 300.
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        Animator spacer = ValueAnimator.ofInt(0, 0);
        spacer.setDuration(totalDuration);
        // The spacer is inserted at the front of the caller's list, so that list must be mutable
        // and grows by one.
        list.add(0, spacer);
        animatorSet.playTogether(list);
    }

    public static final View getChildAt(ViewGroup viewGroup, int index) {
        View childAt = viewGroup.getChildAt(index);
        if (childAt != null) {
            return childAt;
        }
        // viewGroup.getChildAt returns null for an index out of range; this turns that into an
        // exception that reports the index and the child count.
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + viewGroup.getChildCount());
    }

    public static void checkState(boolean condition, String message, Object... args) {
        if (!condition) {
            throw new IllegalStateException(String.format(message, args));
        }
    }

    public void addEdge(float length, float center, float interpolation, ShapePath shapePath) {
        shapePath.lineTo(length, 0.0f);
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
