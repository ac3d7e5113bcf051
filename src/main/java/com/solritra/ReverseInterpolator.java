/*
 * Runs an animation backwards by mapping progress t to |t − 1|, so 0 gives 1 and 1 gives 0.
 */
package com.solritra;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator{

@Override
public float getInterpolation(float input) {
    return Math.abs(input -1f);
}
}
