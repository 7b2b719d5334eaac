/*
 * Receives the new front picture's index after AnimationView completes a switch.
 */
package com.calnodor.www.animationview;

public abstract class OnItemChangeListener {
    public abstract void OnChange(int curFirst);
}
