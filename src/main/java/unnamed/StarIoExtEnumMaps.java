/*
 * Builds four static tables that map enum ordinals from the StarIoExt library to case numbers 1 to
 * n, in the order the constants are written: LED model, melody speaker model, barcode reader
 * model, and emulation. A slot left at 0 means the constant has no case. Each write sits in its
 * own try block, so a constant missing from the library at run time raises NoSuchFieldError. That
 * error is caught, its slot stays 0, and the other writes still run.
 */
package unnamed;

import com.starmicronics.starioextension.StarIoExt;

public abstract class StarIoExtEnumMaps {
    /**
     * Allocated in its initializer, which runs before the static block because it comes first in
     * the source, so the LED writes below find the array already present.
     */
    public static final int[] $SwitchMap$com$starmicronics$starioextension$StarIoExt$LedModel = new int[StarIoExt.LedModel.values().length];
    public static final int[] $SwitchMap$com$starmicronics$starioextension$StarIoExt$MelodySpeakerModel;
    public static final int[] $SwitchMap$com$starmicronics$starioextension$StarIoExt$BcrModel;
    public static final int[] $SwitchMap$com$starmicronics$starioextension$StarIoExt$DisplayModel;

    static {
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$LedModel[StarIoExt.LedModel.Star.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$LedModel[StarIoExt.LedModel.SK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The other three tables are allocated inside the static block, each sized by its enum's
        // constant count so every ordinal has a slot.
        $SwitchMap$com$starmicronics$starioextension$StarIoExt$MelodySpeakerModel = new int[StarIoExt.MelodySpeakerModel.values().length];
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$MelodySpeakerModel[StarIoExt.MelodySpeakerModel.MCS10.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$MelodySpeakerModel[StarIoExt.MelodySpeakerModel.FVP10.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Example: BcrModel.POP1 maps to 1 and DS9208 maps to 2.
        $SwitchMap$com$starmicronics$starioextension$StarIoExt$BcrModel = new int[StarIoExt.BcrModel.values().length];
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$BcrModel[StarIoExt.BcrModel.POP1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$BcrModel[StarIoExt.BcrModel.DS9208.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Built but never stored; the DisplayModel field below is indexed by emulation.
        int[] displayModelMap = new int[StarIoExt.DisplayModel.values().length];
        try {
            displayModelMap[StarIoExt.DisplayModel.SCD222.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Sized by the Emulation constant count, and filled with 1 to 7 in the order written; for
        // example, EscPos maps to 5 and StarDotImpact maps to 7.
        $SwitchMap$com$starmicronics$starioextension$StarIoExt$DisplayModel = new int[StarIoExt.Emulation.values().length];
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$DisplayModel[StarIoExt.Emulation.StarPRNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$DisplayModel[StarIoExt.Emulation.StarPRNTL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$DisplayModel[StarIoExt.Emulation.StarLine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$DisplayModel[StarIoExt.Emulation.StarGraphic.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$DisplayModel[StarIoExt.Emulation.EscPos.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$DisplayModel[StarIoExt.Emulation.EscPosMobile.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$starmicronics$starioextension$StarIoExt$DisplayModel[StarIoExt.Emulation.StarDotImpact.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
