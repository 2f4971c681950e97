// Stand-in for AndroidX Fragment's SpecialEffectsController (not served here): operations and their effects.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class SpecialEffectsController {
    public static class Effect {
    }

    public static class Operation {
        public final Fragment fragment;
        public final List<Effect> effects = new ArrayList<>();
        public final List<Effect> completedEffects = new ArrayList<>();

        public Operation(Fragment fragment) {
            this.fragment = fragment;
        }

        /** Marks the effect done; the operation is complete once no effect is left. */
        public void completeEffect(Effect effect) {
            if (effects.remove(effect)) {
                completedEffects.add(effect);
            }
        }
    }
}
