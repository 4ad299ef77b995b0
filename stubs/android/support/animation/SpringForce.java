/*
 * Small replacement for SpringForce of the support-dynamic-animation library: not the real
 * library. A damped harmonic oscillator of unit mass around a final position.
 */
package android.support.animation;

public final class SpringForce {

    public static final float STIFFNESS_LOW = 200f;
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;

    private final float finalPosition;
    private float stiffness = 1500f;
    private float dampingRatio = 1f;

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    public float getFinalPosition() {
        return finalPosition;
    }

    /** Position t seconds after starting at value x0 with velocity v0. */
    float position(float x0, float v0, double t) {
        double w0 = Math.sqrt(stiffness);
        double z = dampingRatio;
        double d = x0 - finalPosition;
        double x;
        if (z < 1) {
            double wd = w0 * Math.sqrt(1 - z * z);
            x = Math.exp(-z * w0 * t) * (d * Math.cos(wd * t) + (v0 + z * w0 * d) / wd * Math.sin(wd * t));
        } else if (z == 1) {
            x = (d + (v0 + w0 * d) * t) * Math.exp(-w0 * t);
        } else {
            double s = Math.sqrt(z * z - 1);
            double r1 = -w0 * (z - s);
            double r2 = -w0 * (z + s);
            double c2 = (v0 - r1 * d) / (r2 - r1);
            x = (d - c2) * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
        }
        return (float) (finalPosition + x);
    }

    /** Seconds after which the motion stays within threshold of the final position (at most 10). */
    double settleTime(float x0, float v0, float threshold) {
        for (int ms = 10000; ms > 0; ms--) {
            if (Math.abs(position(x0, v0, ms / 1000.0) - finalPosition) > threshold) {
                return Math.min(10, (ms + 1) / 1000.0);
            }
        }
        return 0;
    }
}
