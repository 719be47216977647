// Stand-in for android-gif-drawable's AnimationListener: told each time a GifDrawable finishes a run.
package pl.droidsonroids.gif;

public interface AnimationListener {
    /** loopNumber counts the finished runs from 0. */
    void onAnimationCompleted(int loopNumber);
}
