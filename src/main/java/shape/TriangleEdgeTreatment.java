/*
 * Corner treatment that draws a straight cut. The path restarts at interpolation × size along the
 * y axis.
 */
package shape;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public class TriangleEdgeTreatment extends CornerTreatment {
    public TriangleEdgeTreatment() {
    }

    @Override
    public void getCornerPath(ShapePath shapePath, float angle, float interpolation, float size) {
        shapePath.reset(0.0f, interpolation * size, 180.0f, 180.0f - angle);
        // Straight cut to the point at the given angle and scaled distance.
        double sin = Math.sin(Math.toRadians(angle));
        float x = (float) (sin * size * interpolation);
        // sin(90° − angle) equals cos(angle), so the end point lies at distance interpolation ×
        // size from the origin, in the direction given by angle.
        double cos = Math.sin(Math.toRadians(90.0f - angle));
        shapePath.lineTo(x, (float) (cos * size * interpolation));
    }
}
