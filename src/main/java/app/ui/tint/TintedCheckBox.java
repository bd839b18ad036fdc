/*
 * Checkbox that gets the Material checkbox look on an AppCompat base. The constructor wraps the
 * context with a theme overlay and reads the MaterialCheckBox attributes. An explicit buttonTint
 * is applied at once, while useMaterialThemeColors only sets a flag. onAttachedToWindow builds a
 * tint from the theme colors only when the flag is set and no tint is present, so an explicit tint
 * always wins. The built list is cached in tintList.
 */
package app.ui.tint;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import utils.AndroidUtils;

import cc.solmedor.www.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

public class TintedCheckBox extends AppCompatCheckBox {
    /**
     * The states are matched in order, first match wins: enabled and checked, enabled and
     * unchecked, disabled and checked, disabled and unchecked. The colour array filled on attach
     * uses these same indexes.
     */
    private static final int[][] ENABLED_CHECKED_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    /**
     * Built once, on the first attach that needs it, and reused on every later attach.
     */
    private ColorStateList tintList;
    private boolean tintEnabled;

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only when the theme colours were requested and no button tint exists yet. This
        // includes a tint set from XML or by other code before attach.
        if (this.tintEnabled && CompoundButtonCompat.getButtonTintList(this) == null) {
            this.tintEnabled = true;
            if (this.tintList == null) {
                int resolveViewAttr = AndroidUtils.resolveViewAttr(this, R.attr.colorControlActivated);
                int resolveViewAttr2 = AndroidUtils.resolveViewAttr(this, R.attr.colorOnSurface);
                int resolveViewAttr3 = AndroidUtils.resolveViewAttr(this, R.attr.colorSurface);
                int[][] iArr = ENABLED_CHECKED_STATES;
                int[] iArr2 = new int[iArr.length];
                // Index 0 pairs colorSurface with colorControlActivated at 1.0. The other three
                // pair it with colorOnSurface at 0.54 for enabled unchecked and 0.38 for both
                // disabled states.
                iArr2[0] = AndroidUtils.blendColorAlpha(resolveViewAttr3, resolveViewAttr, 1.0f);
                iArr2[1] = AndroidUtils.blendColorAlpha(resolveViewAttr3, resolveViewAttr2, 0.54f);
                iArr2[2] = AndroidUtils.blendColorAlpha(resolveViewAttr3, resolveViewAttr2, 0.38f);
                iArr2[3] = AndroidUtils.blendColorAlpha(resolveViewAttr3, resolveViewAttr2, 0.38f);
                this.tintList = new ColorStateList(iArr, iArr2);
            }
            CompoundButtonCompat.setButtonTintList(this, this.tintList);
        }
    }

    public TintedCheckBox(Context context, AttributeSet attributeSet) {
        // The overlay wrap happens before the super call, so the view is created with it. The same
        // style attribute and default style are then used for the attribute lookup below.
        super(MaterialThemeOverlay.wrap(context, attributeSet, R.attr.checkboxStyle, 2131887177), attributeSet, R.attr.checkboxStyle);
        Context context2 = getContext();
        TypedArray obtainStyledAttributes = ThemeEnforcement.obtainStyledAttributes(context2, attributeSet, R.styleable.MaterialCheckBox, R.attr.checkboxStyle, 2131887177);
        // An explicit tint in XML is applied immediately. useMaterialThemeColors only records whether
        // to build the theme tint on attach.
        if (obtainStyledAttributes.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context2, obtainStyledAttributes, R.styleable.MaterialCheckBox_buttonTint));
        }
        this.tintEnabled = obtainStyledAttributes.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // Recycled only after both reads, because the typed array cannot be used once it has been
        // returned.
        obtainStyledAttributes.recycle();
    }
}
