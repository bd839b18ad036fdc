/*
 * Corner size equal to another corner size plus a fixed offset, clamped at zero. The constructor
 * folds chains of these wrappers into a single base and one summed offset.
 */
package shape;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AddedCornerSize implements CornerSize {
    private final CornerSize base;
    private final float offset;

    public AddedCornerSize(float offset, CornerSize cornerSize) {
        // Flatten nested offsets so only one wrapper remains.
        while (cornerSize instanceof AddedCornerSize) {
            AddedCornerSize addedCornerSize = (AddedCornerSize) cornerSize;
            cornerSize = addedCornerSize.base;
            // Example: new AddedCornerSize(2, new AddedCornerSize(3, b)) keeps base b with offset
            // 5.
            offset += addedCornerSize.offset;
        }
        this.base = cornerSize;
        this.offset = offset;
    }

    @Override
    public float getCornerSize(RectF rectF) {
        // An offset more negative than the base size gives 0 instead of a negative radius; for
        // example, base 4 with offset -6 yields 0.
        return Math.max(0.0f, this.base.getCornerSize(rectF) + this.offset);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddedCornerSize)) {
            return false;
        }
        AddedCornerSize addedCornerSize = (AddedCornerSize) obj;
        return this.base.equals(addedCornerSize.base) && this.offset == addedCornerSize.offset;
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.base, Float.valueOf(this.offset)});
    }
}
