// Stand-in for AndroidX Fragment's DefaultSpecialEffectsController (not served here): its effect types.
package androidx.fragment.app;

public class DefaultSpecialEffectsController extends SpecialEffectsController {
    public static class AnimationInfo {
        public final SpecialEffectsController.Operation operation;

        public AnimationInfo(SpecialEffectsController.Operation operation) {
            this.operation = operation;
        }
    }

    public static class AnimationEffect extends SpecialEffectsController.Effect {
        public final AnimationInfo animationInfo;

        public AnimationEffect(AnimationInfo animationInfo) {
            this.animationInfo = animationInfo;
        }
    }

    public static class TransitionEffect extends SpecialEffectsController.Effect {
        public final boolean isPop;

        public TransitionEffect(boolean isPop) {
            this.isPop = isPop;
        }
    }
}
