/*
 * Robolectric unit tests for corner-size value types, a triangle corner treatment and CompatUtils
 * helpers for permission checks, animator sets, child lookup and preconditions. Each test builds
 * its inputs directly and checks the returned values, the mutated arguments or the exception
 * thrown.
 */
package shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.RectF;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.shape.ShapePath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShapeTest {
    /**
     * These bounds are passed to getCornerSize, yet an absolute size returns 4 regardless of them.
     */
    private static final RectF BOUNDS = new RectF(0, 0, 100, 50);

    @Test
    public void cornerSizesAreFixedAddedAndClampedAtZero() {
        // Equality and hashCode go by the stored value, so two instances built from 4 are equal.
        AbsoluteCornerSize four = new AbsoluteCornerSize(4f);
        assertEquals(4f, four.getCornerSize(BOUNDS), 0f);
        assertEquals(four, new AbsoluteCornerSize(4f));
        assertEquals(four.hashCode(), new AbsoluteCornerSize(4f).hashCode());
        assertNotEquals(four, new AbsoluteCornerSize(5f));

        // The offset is added to the base: 2.5 + 4 = 6.5.
        assertEquals(6.5f, new AddedCornerSize(2.5f, four).getCornerSize(BOUNDS), 0f);
        // -6 + 4 = -2 is clamped to 0, never negative.
        assertEquals(0f, new AddedCornerSize(-6f, four).getCornerSize(BOUNDS), 0f);
        // nested offsets are flattened onto the one base
        AddedCornerSize nested = new AddedCornerSize(1f, new AddedCornerSize(2f, four));
        // 1 + 2 collapses into a single offset of 3 on the same base, giving 3 + 4 = 7. Equality
        // also compares the base, so 3 on a base of 5 differs.
        assertEquals(new AddedCornerSize(3f, four), nested);
        assertEquals(7f, nested.getCornerSize(BOUNDS), 0f);
        assertNotEquals(nested, new AddedCornerSize(3f, new AbsoluteCornerSize(5f)));
    }

    @Test
    public void triangleEdgeTreatmentCutsStraightAcrossTheCorner() {
        ShapePath path = new ShapePath();
        // With angle 90, interpolation 0.5 and size 20, the cut runs from (0, 10) to (10, 0), each
        // 0.5 × 20 along its edge.
        new TriangleEdgeTreatment().getCornerPath(path, 90f, 0.5f, 20f);
        assertEquals(0f, path.startX, 1e-4f);
        assertEquals(10f, path.startY, 1e-4f);
        assertEquals(10f, path.endX, 1e-4f);
        assertEquals(0f, path.endY, 1e-4f);

        // addEdge moves the path's end x to 30.
        new CompatUtils().addEdge(30f, 15f, 1f, path);
        assertEquals(30f, path.endX, 1e-4f);
    }

    @Test
    public void hasPermissionFollowsTheGrant() {
        Application app = RuntimeEnvironment.getApplication();
        // These are the platform values PERMISSION_DENIED (-1) and PERMISSION_GRANTED (0), before
        // and after the grant.
        assertEquals(-1, CompatUtils.hasPermission(app, Manifest.permission.CAMERA));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(0, CompatUtils.hasPermission(app, Manifest.permission.CAMERA));
    }

    @Test
    public void playAllTogetherAddsASpacerAsLongAsTheLongestAnimator() {
        // The first animator spans 100 ms delay plus 200 ms, which is 300 ms and longer than the
        // second's 250.
        ValueAnimator first = ValueAnimator.ofInt(0, 1).setDuration(200);
        first.setStartDelay(100);
        ValueAnimator second = ValueAnimator.ofInt(0, 1).setDuration(250);
        // The list is copied into an ArrayList because playAllTogether inserts into it, which
        // List.of alone would refuse.
        List<Animator> list = new ArrayList<>(List.of(first, second));
        AnimatorSet set = new AnimatorSet();
        CompatUtils.playAllTogether(set, list);
        // A 300 ms spacer is inserted at index 0, and the set receives all three animators.
        assertEquals(3, list.size());
        assertEquals(300, list.get(0).getDuration());
        assertEquals(3, set.getChildAnimations().size());
    }

    @Test
    public void getChildAtOutOfRangeNamesIndexAndSize() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(new FrameLayout(parent.getContext()));
        assertEquals(parent.getChildAt(0), CompatUtils.getChildAt(parent, 0));
        IndexOutOfBoundsException e = assertThrows(IndexOutOfBoundsException.class, () -> CompatUtils.getChildAt(parent, 3));
        // The message gives the requested index and the parent's child count.
        assertEquals("Index: 3, Size: 1", e.getMessage());
        // checkState formats its message with the arguments, as "bad %d" with 7 shows.
        assertThrows(IllegalStateException.class, () -> CompatUtils.checkState(false, "bad %d", 7));
        assertThrows(IllegalArgumentException.class, () -> CompatUtils.checkArgument(false));
    }
}
