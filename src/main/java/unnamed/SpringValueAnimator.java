/*
 * Animates a number between two values by running a spring from 0 to 1 and mapping each update
 * onto that range, passing the result to onValueUpdate. Tension and friction come from integer
 * resources. start begins a run, isRunning reports it, and destory releases the spring.
 */
package unnamed;

import android.content.Context;

import com.brivezo.ptr.R;

/**
 * Spring based value animator.
 * 基于弹性模型的值动画器。
 * 
 */
abstract class SpringValueAnimator implements Animator2.SpringListener {
   private final Animator2 mSpring;
   private final int mOffset;
   private final int mFrom;

   SpringValueAnimator(Context context, int from, int to) {
      mFrom = from;
      mOffset = to - from;

      mSpring = AnimatorEngine.create();
      mSpring.addListener(this);
      mSpring
              .setTensionAndFriction(
                      context.getResources().getInteger(
                              R.integer.ptr_smooth_animator_tension),
                      context.getResources().getInteger(
                              R.integer.ptr_smooth_animator_friction));
   }

   @Override
   public void onSpringActivate(Animator2 spring) {
   }

   @Override
   public void onSpringUpdate(Animator2 spring) {
      // Maps the spring value linearly onto the range. Going from 100 to 300 gives an offset of
      // 200, so a spring value of 0.5 yields 200; any spring value above 1 maps past the target.
      final double value = mFrom + spring.getCurrentValue() * mOffset;

      onValueUpdate(value);
   }

   @Override
   public void onSpringAtRest(Animator2 spring) {
   }

   /**
    * 值发生变化时回调
    * 
    * @param value 当前值
    */
   protected abstract void onValueUpdate(double value);

   void start() {
      // Resetting to 0 first makes each start cover the full range again, even if a previous run
      // is still moving.
      mSpring.setCurrentValue(0.0);
      mSpring.setEndValue(1.0);
   }

   boolean isRunning() {
      return !mSpring.isAtRest();
   }

   void destory() {
      mSpring.destroy();
   }
}
