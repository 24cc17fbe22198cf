/*
 * Computes where a dragged card should fly to by extending the line from its origin through its
 * current position. The result lies on that ray at a distance of parentHeight from the origin,
 * because the current-to-exit distance equals parentHeight minus the dragged distance.
 */
package unnamed;

/**
 * Helper class to create source points
 * <p/>
 */
class ExitPointCalculator {

    // Screen metrics
    private float parentHeight;

    // Card data
    private float originX;
    private float originY;
    private float currentX;
    private float currentY;

    public ExitPointCalculator(final float parentHeight, final float originX, final float originY, final float currentX, final float currentY) {
        this.parentHeight = parentHeight;
        this.originX = originX;
        this.originY = originY;
        this.currentX = currentX;
        this.currentY = currentY;
    }

    public float[] computeExitPoint() {
        float[] exitPoint = new float[2];
        final float exitDistance = (float) distance(originX, originY, currentX, currentY);
        // Example: origin (0,0), current (30,40), parentHeight 500 gives distance 50 and ratio
        // 50/450 = 1/9, so x = (30*10/9)/(1/9) = 300 and y = 400, which is 500 from the origin.
        final float translationRatio = exitDistance / (parentHeight - exitDistance);
        exitPoint[0] = (currentX * (1.0f + translationRatio) - originX) / translationRatio;
        exitPoint[1] = (currentY * (1.0f + translationRatio) - originY) / translationRatio;

        return exitPoint;
    }

    private double hypot(float a, float b) {
        return Math.sqrt(a * a + b * b);
    }

    private double distance(float x1, float y1, float x2, float y2) {
        return hypot(Math.abs(x2 - x1), Math.abs(y2 - y1));
    }
}
