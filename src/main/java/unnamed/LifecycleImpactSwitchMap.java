/*
 * Builds a table from each LifecycleImpact ordinal to a case number, with ADDING 1, REMOVING 2 and
 * NONE 3, so a switch can index it by ordinal. Slots that are never set read 0.
 */
package unnamed;

import androidx.fragment.app.SpecialEffectsController$Operation$LifecycleImpact;

public abstract class LifecycleImpactSwitchMap {
    public static final int[] $SwitchMap$androidx$fragment$app$SpecialEffectsController$Operation$LifecycleImpact;

    static {
        int[] iArr = new int[SpecialEffectsController$Operation$LifecycleImpact.values().length];
        // Each store catches NoSuchFieldError, so a constant missing at run time leaves its slot 0
        // instead of aborting the static initializer.
        try {
            iArr[SpecialEffectsController$Operation$LifecycleImpact.ADDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SpecialEffectsController$Operation$LifecycleImpact.REMOVING.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[SpecialEffectsController$Operation$LifecycleImpact.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$androidx$fragment$app$SpecialEffectsController$Operation$LifecycleImpact = iArr;
    }
}
