/*
 * Lets BaseMethod.applyAnimation tell its caller when a view's animation has finished.
 */
package com.fenranix.lib;

public interface AnimationCallback {
	void onAnimationEnd();
}
