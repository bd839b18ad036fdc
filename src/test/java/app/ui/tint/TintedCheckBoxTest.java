/*
 * Robolectric tests of how the useMaterialThemeColors attribute decides TintedCheckBox's button
 * tint, with the box built in a context themed by R.style.AppTheme. With the flag on, there is no
 * tint after construction, and one appears once the box is placed in the activity; for the enabled
 * and checked state it matches the theme's colorControlActivated. A buttonTint given in the
 * attributes wins over the theme, and with the flag off no tint is set.
 */
package app.ui.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.core.widget.CompoundButtonCompat;

import cc.solmedor.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TintedCheckBoxTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ContextThemeWrapper materialContext = new ContextThemeWrapper(activity, R.style.AppTheme);

    /**
     * Builds and attaches in one step; takesTheThemeTintOnAttach does the two steps apart to see
     * the tint arrive only on attach.
     */
    private TintedCheckBox attach(AttributeSet attrs) {
        TintedCheckBox box = new TintedCheckBox(materialContext, attrs);
        activity.setContentView(box);
        return box;
    }

    @Test
    public void takesTheThemeTintOnAttach() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build();
        TintedCheckBox box = new TintedCheckBox(materialContext, attrs);
        assertNull(CompoundButtonCompat.getButtonTintList(box));
        activity.setContentView(box);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
        // The expected colour is read from the same themed context, so the test follows whatever
        // the theme sets; the default 0 applies only if the attribute is missing.
        int accent = materialContext.getTheme().obtainStyledAttributes(new int[]{R.attr.colorControlActivated}).getColor(0, 0);
        assertEquals(accent, tint.getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0));
    }

    @Test
    public void keepsAnXmlTint() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true")
                .addAttribute(R.attr.buttonTint, "#FF00FF00").build();
        TintedCheckBox box = attach(attrs);
        // 0xFF00FF00 is the same ARGB value as the "#FF00FF00" attribute, so the tint given in the
        // attributes must reach the button unchanged rather than be replaced by the accent.
        assertEquals(0xFF00FF00, CompoundButtonCompat.getButtonTintList(box).getDefaultColor());
    }

    @Test
    public void withTheFlagOffNoTintIsSet() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "false").build();
        assertNull(CompoundButtonCompat.getButtonTintList(attach(attrs)));
    }
}
