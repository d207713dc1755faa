package brarovik.shape;

import androidx.annotation.FloatRange;
import androidx.annotation.RestrictTo;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

import brarovik.annotation3.NonNull;

/**
 * Edge path with a cradle cut into it.
 */
public class CradleShape extends EdgeTreatment implements Cloneable {
    // Angles
    private static final int RIGHT_ANGLE = 90;
    private static final int STRAIGHT_ANGLE = 180;
    private static final int THREE_QUARTER_ANGLE = 270;

    // Half Angle
    private static final int HALF_ANGLE = 180;

    // Constants to change how the bottom corners are computed.
    private static final float CORNER_OFFSET_ANGLE = 1.75F;

    private float shift;

    private float cornerRadius;
    private float edgeSize;
    private float cradleWidth;
    private float cradleVerticalOffset;

    // -1 selects the single center arc, which is placed using cradleVerticalOffset.
    private float angle = -1.0F;

    /**
     * Initialize a Cradle shape with fixed properties.
     *
     * @param cradleVerticalOffset The vertical offset of the cradle's center curve.
     * @param cornerRadius         A float value representing the rounding radius of corners.
     * @param cradleWidth          The horizontal distance to inset the cradle on each side.
     */
    public CradleShape(
            float cornerRadius,
            float cradleWidth,
            float cradleVerticalOffset) {
        super();

        this.cornerRadius = cornerRadius;
        this.cradleWidth = cradleWidth;
        setCradleVerticalOffset(cradleVerticalOffset);

        shift = 0.0f;
    }

    @Override
    public void getEdgePath(
            float pathHeight,
            float verticalOffset,
            float interpolation,
            @NonNull ShapePath shapePath) {
        if (edgeSize == 0) {
            shapePath.lineTo(pathHeight, 0);
            return;
        }
        float cradlePadding = (edgeSize + (cornerRadius * 2)) / 2;
        float cradleWidth = interpolation * this.cradleWidth;
        float cradleFabOffset = verticalOffset + shift;
        float cradleVerticalOffset =
                this.cradleVerticalOffset * interpolation + (1 - interpolation) * cradlePadding;
        // Make sure we're drawing something in the offset path.
        if (cradleVerticalOffset / cradlePadding >= 1.0f) {
            shapePath.lineTo(pathHeight, 0f);
            return;
        }
        // If using dynamic cradle math then compute angle based on interpolation
        float computedAngle = angle * interpolation;
        boolean useDynamicAngle =
                angle == -1.0f || Math.abs((angle * 2.0f) - edgeSize) < 0.1f;
        float perpendicularAngle = useDynamicAngle ? 0f : CORNER_OFFSET_ANGLE;
        cradleVerticalOffset = useDynamicAngle ? cradleVerticalOffset : 0f;

        // Compute cradle circle math
        float cradleRadius = cradlePadding + cradleWidth;
        float cradleYOffset = cradleVerticalOffset + cradleWidth;
        // The distance between the center of the bottom corners and the center of the cutout circle.
        float cornerCenterToCutoutCenterDistance =
                (float) Math.sqrt(
                        (cradleRadius * cradleRadius) - (cradleYOffset * cradleYOffset));

        // Outer bounds of the two side curves.
        float leftCurveLeftBound = cradleFabOffset - cornerCenterToCutoutCenterDistance;
        float rightCurveRightBound = cradleFabOffset + cornerCenterToCutoutCenterDistance;

        float verticalOffsetLinearShift =
                (float) Math.toDegrees(Math.atan(cornerCenterToCutoutCenterDistance / cradleYOffset));
        float arcToCurveDegrees = RIGHT_ANGLE - verticalOffsetLinearShift + perpendicularAngle;

        // Create cutout path from left to right
        shapePath.lineTo(leftCurveLeftBound, 0.0f);
        // The left cradle corner.
        float cradleDiameter = cradleWidth * 2;

        shapePath.addArc(
                leftCurveLeftBound - cradleWidth,
                0.0f,
                leftCurveLeftBound + cradleWidth,
                cradleDiameter,
                THREE_QUARTER_ANGLE,
                verticalOffsetLinearShift);

        // Center curve of the cradle
        if (useDynamicAngle) {
            // Left vertical bound of center curve
            float leftTangentBound = cradleFabOffset - cradlePadding;
            float rightTangentBound = cradleFabOffset + cradlePadding;

            shapePath.addArc(
                    leftTangentBound,
                    -cradlePadding - cradleVerticalOffset,
                    rightTangentBound,
                    cradlePadding - cradleVerticalOffset,
                    STRAIGHT_ANGLE - arcToCurveDegrees,
                    (arcToCurveDegrees * 2) - STRAIGHT_ANGLE);
        } else {
            final float TWO_COMPUTED_ANGLE = 2.0f * computedAngle;

            float leftTangentBound = cradleFabOffset - cradlePadding;
            float topTangentBound = -(computedAngle + cornerRadius);
            float rightTangentBound = leftTangentBound + (cornerRadius + TWO_COMPUTED_ANGLE);
            float bottomTangentBound = cornerRadius + computedAngle;

            float arcToCurve = STRAIGHT_ANGLE - arcToCurveDegrees;
            float sweepAngle = (2 * arcToCurveDegrees) - STRAIGHT_ANGLE;

            shapePath.addArc(
                    leftTangentBound,
                    topTangentBound,
                    rightTangentBound,
                    bottomTangentBound,
                    arcToCurve,
                    sweepAngle / 2.0f);

            // Right edge of the center curve
            float centerStartX = cradleFabOffset + cradlePadding;

            // Straight line towards the right half of the center curve
            float rightTangentX = cradleFabOffset + cradlePadding;
            float lineEndX = rightTangentX - (cornerRadius / 2.0f + computedAngle);
            shapePath.lineTo(lineEndX, bottomTangentBound);

            // Right half of the center curve, ending at centerStartX
            float centerEndX = centerStartX - (TWO_COMPUTED_ANGLE + cornerRadius);
            float dr = cornerRadius + computedAngle;
            shapePath.addArc(
                    centerEndX,
                    -dr,
                    centerStartX,
                    dr,
                    RIGHT_ANGLE,
                    arcToCurveDegrees - RIGHT_ANGLE);
        }

        // The right cradle corner.
        shapePath.addArc(
                rightCurveRightBound - cradleWidth,
                0.0f,
                rightCurveRightBound + cradleWidth,
                cradleDiameter,
                THREE_QUARTER_ANGLE - verticalOffsetLinearShift,
                verticalOffsetLinearShift);

        // Complete the path.
        shapePath.lineTo(pathHeight, 0.0f);
    }

    /**
     * Get the vertical offset of the cradle's center curve.
     *
     * @return The offset of the center curve.
     */
    public float getCradleVerticalOffset() {
        return cradleVerticalOffset;
    }

    /**
     * Returns the cradle angle; -1 selects the single center arc.
     *
     * @return The angle of the cradle.
     */
    public float getAngle() {
        return angle;
    }

    /**
     * Gets the corner radius
     *
     * @return the radius in pixels
     */
    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Gets the horizontal distance to inset the cradle on each side
     *
     * @return the width in pixels
     */
    public float getCradleWidth() {
        return cradleWidth;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public float getEdgeSize() {
        return edgeSize;
    }

    /**
     * How much the cradle is shifted horizontally
     *
     * @return the shift in pixels
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public float getShift() {
        return shift;
    }

    /**
     * Sets the vertical offset of the cradle's center curve.
     *
     * @param cradleVerticalOffset The vertical offset of the cradle's center curve in pixels. The
     *                             value cannot be negative.
     */
    public void setCradleVerticalOffset(@FloatRange(from = 0.0) float cradleVerticalOffset) {
        if (cradleVerticalOffset < 0) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.cradleVerticalOffset = cradleVerticalOffset;
    }

    /**
     * Sets the angle of the shape's cradle.
     *
     * <p>-1, or an angle whose double is within 0.1 of the edge size, selects the single center
     * arc placed by cradleVerticalOffset; any other value draws the center curve from the angle.
     *
     * @param angle The angle of the cradle.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * Sets the corner radius
     *
     * @param cornerRadius the radius in pixels
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Sets the horizontal distance to inset the cradle on each side
     *
     * @param cradleWidth the width in pixels
     */
    public void setCradleWidth(float cradleWidth) {
        this.cradleWidth = cradleWidth;
    }

    /**
     * Sets the edge size; a size of 0 draws a straight edge.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setEdgeSize(float edgeSize) {
        this.edgeSize = edgeSize;
    }

    /**
     * How much the cradle should be shifted horizontally
     *
     * @param shift the shift in pixels
     */
    public void setShift(float shift) {
        this.shift = shift;
    }
}
