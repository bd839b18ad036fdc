package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import org.robolectric.RuntimeEnvironment;

import app.callbacks.RowHelper;
import app.collections.CollectionArraysKt;
import app.util.handler.HandlerCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /** A collection whose size() disagrees with what its iterator yields. */
    private static AbstractCollection<Object> claiming(int size, Object... items) {
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return Arrays.asList(items).iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void toArrayCopesWithIteratorsYieldingFewerOrMoreThanSize() {
        assertArrayEquals(new Object[]{"a", "b", "c"}, CollectionArraysKt.toArray(claiming(5, "a", "b", "c")));
        assertArrayEquals(new Object[]{"a", "b", "c", "d"}, CollectionArraysKt.toArray(claiming(2, "a", "b", "c", "d")));
        assertEquals(0, CollectionArraysKt.toArray(claiming(0)).length);

        Object[] roomy = {"x", "x", "x", "x"};
        Object[] result = CollectionArraysKt.toArrayInto(claiming(2, "a", "b"), roomy);
        assertSame(roomy, result);
        assertArrayEquals(new Object[]{"a", "b", null, "x"}, result);
        Object[] tooSmall = new String[1];
        Object[] grown = CollectionArraysKt.toArrayInto(claiming(2, "a", "b", "c"), tooSmall);
        assertArrayEquals(new Object[]{"a", "b", "c"}, grown);
        assertEquals(String.class, grown.getClass().getComponentType());
        Object[] fewer = CollectionArraysKt.toArrayInto(claiming(3, "a"), new Object[1]);
        assertArrayEquals(new Object[]{"a"}, fewer);
        Object[] empty = {"x"};
        CollectionArraysKt.toArrayInto(claiming(0), empty);
        assertArrayEquals(new Object[]{null}, empty);
    }

    @Test
    public void createHandlerMakesSyncAndAsyncHandlers() {
        Handler sync = HandlerCompat.createHandler(Looper.getMainLooper(), false);
        Handler async = HandlerCompat.createHandler(Looper.getMainLooper(), true);
        assertFalse(ReflectionHelpers.<Boolean>getField(sync, "mAsynchronous"));
        assertTrue(ReflectionHelpers.<Boolean>getField(async, "mAsynchronous"));
        assertSame(Looper.getMainLooper(), async.getLooper());
        assertNotNull(HandlerCompat.INSTANCE.getMainHandlerWrapper());
    }

    @Test
    public void colorHelpersBlendAndJudgeLightness() {
        int overlay = Color.argb(200, 255, 0, 0);
        // alpha 200 * 0.5 = 100 over opaque black
        int blended = AndroidUtils.blendColorAlpha(Color.BLACK, overlay, 0.5f);
        assertEquals(255, Color.alpha(blended));
        assertEquals(Math.round(255 * 100 / 255f), Color.red(blended), 1);
        assertTrue(AndroidUtils.isLightColor(Color.WHITE));
        assertFalse(AndroidUtils.isLightColor(Color.BLACK));
        assertFalse(AndroidUtils.isLightColor(0));
    }

    @Test
    public void findApplicationUnwrapsContextWrappers() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AndroidUtils.findApplication(new ContextWrapper(new ContextWrapper(app))));
        assertSame(app, AndroidUtils.findApplication(app));
        assertThrows(IllegalStateException.class, () -> AndroidUtils.findApplication(new ContextWrapper(null)));
    }

    @Test
    public void unsafeMethodsAndSuppressedExceptions() {
        assertFalse(AndroidUtils.isUnsafeMethod("GET"));
        assertFalse(AndroidUtils.isUnsafeMethod("HEAD"));
        assertTrue(AndroidUtils.isUnsafeMethod("get"));
        assertTrue(AndroidUtils.isUnsafeMethod("POST"));

        Exception main = new Exception("main");
        Exception other = new Exception("other");
        AndroidUtils.addSuppressedException(main, other);
        AndroidUtils.addSuppressedException(main, main);
        assertArrayEquals(new Throwable[]{other}, main.getSuppressed());
    }

    @Test
    public void rowHelperStoresTheListAndWrapsTheInnerAdapter() {
        ArrayObjectAdapter rows = new ArrayObjectAdapter();
        rows.add("first");
        rows.add("last");
        ArrayObjectAdapter inner = new ArrayObjectAdapter();
        ListRow row = RowHelper.bindRow(rows, 1, List.of("a", "b"), inner);
        assertEquals(4, rows.size());
        assertEquals("a", rows.get(1));
        assertEquals("last", rows.get(3));
        assertSame(inner, row.getAdapter());

        assertFalse(RowHelper.isExpandableType(1));
        assertFalse(RowHelper.isExpandableType(3));
        assertTrue(RowHelper.isExpandableType(4));
        assertTrue(RowHelper.isExpandableType(5));
        assertThrows(NullPointerException.class, () -> RowHelper.isExpandableType(6));
    }
}
