/*
 * Receives the bmp index of the front picture when AnimationView registers a click.
 */
package com.calnodor.www.animationview;

public abstract class OnAnimationViewClickListener {
    public abstract void onClick(int curFirst);
}
