/*
 * Runs short property animations on views: a quick scale-up, a snap back to normal scale, and a
 * horizontal slide that moves a list of views together. The slide sets the shared
 * isAnimatorRunning flag before it starts and clears it when the animation ends or is cancelled,
 * so other code can check the flag before starting another slide.
 */
package site.veldelia.writeshow.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator

object AnimatorUtil {

    /**
     * True from the call to startTransXAnimation until its animator ends or is cancelled; one flag
     * is shared by every slide.
     */
    var isAnimatorRunning = false

    /**
     * Grows the view to 1.3 times its size on both axes over 200 ms, always starting each axis
     * from 1 whatever the current scale.
     */
    fun startScaleAnimation(view: View) {
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.duration = 200
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.start()
    }

    /**
     * Both axes go from 1 to 1, so the view snaps to normal size and stays there for the 200 ms.
     */
    fun startScaleInAnimation(view: View) {
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.duration = 200
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.start()

    }

    fun startTransXAnimation(
        viewGroup: List<View>, startX: Float, endX: Float,
        startCallback: (() -> Unit)? = null,
        callback: (() -> Unit)? = null
    ) {
        isAnimatorRunning = true
        val animator = ValueAnimator.ofFloat(startX, endX)
        // Each frame writes the same translationX to every view, so the group moves as one block.
        animator.addUpdateListener {
            val xValue = it.animatedValue as Float
            for (v in viewGroup) {
                v.translationX = xValue
            }
        }
        animator.duration = 500
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                startCallback?.invoke()
                Log.i("ItemDrag", "start!!!!!!!!!!!!!!!!!!!!!!!")
            }

            override fun onAnimationEnd(animation: Animator?) {
                callback?.invoke()
                isAnimatorRunning = false
                Log.i("ItemDrag", "isAnimatorRunning  false $isAnimatorRunning")
            }

            override fun onAnimationCancel(animation: Animator?) {
                callback?.invoke()
                isAnimatorRunning = false
                Log.i("ItemDrag", "isAnimatorRunning false $isAnimatorRunning")
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

        })
        animator.start()
    }

}
