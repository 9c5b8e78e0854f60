/*
 * Collects constraint attribute changes as (type code, value) pairs in four parallel-array lists,
 * one each for int, float, String and boolean values, and copies them onto a target in one pass.
 * Each add method appends to its own list and doubles that list's capacity when it is full.
 * applyTo walks the int, float, string and boolean lists in that order and routes each type code
 * to one field of the target. Pairs are applied in insertion order, so a type code added twice
 * ends with its later value. Unknown codes log a warning and are skipped, and code 87 is accepted
 * and ignored in every list.
 */
package unnamed;

import android.util.Log;

public final class ConstraintAttributes {
    /**
     * floatAttrTypes[i] is the type code for floatAttrValues[i]; addFloatAttribute grows the two
     * arrays together, and only the first floatAttrCount slots hold data.
     */
    public int[] floatAttrTypes;
    public float[] floatAttrValues;
    /**
     * Number of filled float slots, which is also the next write index; applyTo ignores any slots
     * at or past it.
     */
    public int floatAttrCount;
    /**
     * The int, string and boolean lists below use the same pairing of a type array, a value array
     * and a count.
     */
    public int intAttrCount;
    public int[] intAttrTypes;
    public int[] intAttrValues;
    public int stringAttrCount;
    public int[] stringAttrTypes;
    public String[] stringAttrValues;
    public int boolAttrCount;
    public int[] boolAttrTypes;
    public boolean[] boolAttrValues;
    
    /**
     * Appends one float pair. Both arrays must be non-null and at least one long before the first
     * call, because doubling a zero-length array leaves it empty and the write that follows
     * throws. Example: with capacity 4 and count 4, a fifth add copies both arrays into length-8
     * arrays, writes at index 4 and leaves the count at 5.
     */
    public final void addFloatAttribute(int attrType, float value) {
        int len = floatAttrCount;
        // Only the types array's length is checked, so the values array must be kept the same
        // length.
        if (len >= floatAttrTypes.length) {
            int[] newTypes = new int[floatAttrTypes.length * 2];
            System.arraycopy(floatAttrTypes, 0, newTypes, 0, floatAttrTypes.length);
            floatAttrTypes = newTypes;
            float[] newValues = new float[floatAttrValues.length * 2];
            System.arraycopy(floatAttrValues, 0, newValues, 0, floatAttrValues.length);
            floatAttrValues = newValues;
        }
        // The pair is written at the old count, and the post-increment on the value write then
        // advances the count, so the type and the value always share an index.
        floatAttrTypes[floatAttrCount] = attrType;
        float[] arr = floatAttrValues;
        arr[floatAttrCount++] = value;
    }

    /**
     * Same append-and-double scheme as addFloatAttribute, for int values.
     */
    public final void addIntAttribute(int attrType, int value) {
        int len = this.intAttrCount;
        if (len >= this.intAttrTypes.length) {
            int[] newTypes = new int[this.intAttrTypes.length * 2];
            System.arraycopy(this.intAttrTypes, 0, newTypes, 0, this.intAttrTypes.length);
            this.intAttrTypes = newTypes;
            int[] newValues = new int[this.intAttrValues.length * 2];
            System.arraycopy(this.intAttrValues, 0, newValues, 0, this.intAttrValues.length);
            this.intAttrValues = newValues;
        }
        this.intAttrTypes[this.intAttrCount] = attrType;
        int[] arr = this.intAttrValues;
        arr[this.intAttrCount++] = value;
    }

    /**
     * Same scheme for String values; a null value is stored as given and written through unchanged
     * by applyTo.
     */
    public final void addStringAttribute(int attrType, String value) {
        int len = this.stringAttrCount;
        if (len >= this.stringAttrTypes.length) {
            int[] newTypes = new int[this.stringAttrTypes.length * 2];
            System.arraycopy(this.stringAttrTypes, 0, newTypes, 0, this.stringAttrTypes.length);
            this.stringAttrTypes = newTypes;
            String[] newValues = new String[this.stringAttrValues.length * 2];
            System.arraycopy(this.stringAttrValues, 0, newValues, 0, this.stringAttrValues.length);
            this.stringAttrValues = newValues;
        }
        this.stringAttrTypes[this.stringAttrCount] = attrType;
        String[] arr = this.stringAttrValues;
        arr[this.stringAttrCount++] = value;
    }

    /**
     * Same scheme for boolean values.
     */
    public final void addBooleanAttribute(int attrType, boolean value) {
        int len = this.boolAttrCount;
        if (len >= this.boolAttrTypes.length) {
            int[] newTypes = new int[this.boolAttrTypes.length * 2];
            System.arraycopy(this.boolAttrTypes, 0, newTypes, 0, this.boolAttrTypes.length);
            this.boolAttrTypes = newTypes;
            boolean[] newValues = new boolean[this.boolAttrValues.length * 2];
            System.arraycopy(this.boolAttrValues, 0, newValues, 0, this.boolAttrValues.length);
            this.boolAttrValues = newValues;
        }
        this.boolAttrTypes[this.boolAttrCount] = attrType;
        boolean[] arr = this.boolAttrValues;
        arr[this.boolAttrCount++] = value;
    }

    /**
     * Writes every stored pair onto the given target: ints first, then floats, strings and
     * booleans, each list in insertion order. Because booleans come last, a boolean type 44 entry
     * decides the applyElevation flag even when a float type 44 entry has already set it to true.
     */
    public final void applyTo(androidx.constraintlayout.widget.c constraintSet) {
        // i is used only as the index of the final boolean loop; the other three loops declare
        // their own counters.
        int i = 0;
        for (int i2 = 0; i2 < intAttrCount; i2++) {
            int type = this.intAttrTypes[i2];
            int value = this.intAttrValues[i2];
            // Type codes are read per list, so the same number can mean different things in
            // different lists. For example, 44 is the elevation value in the float list and the
            // elevation flag in the boolean list.
            switch (type) {
                case 2:
                    constraintSet.e.bottomMargin = value;
                    break;
                case 6:
                    constraintSet.e.editorAbsoluteX = value;
                    break;
                case 7:
                    constraintSet.e.editorAbsoluteY = value;
                    break;
                case 8:
                    constraintSet.e.endMargin = value;
                    break;
                case 11:
                    constraintSet.e.goneBottomMargin = value;
                    break;
                case 12:
                    constraintSet.e.goneEndMargin = value;
                    break;
                case 13:
                    constraintSet.e.goneLeftMargin = value;
                    break;
                case 14:
                    constraintSet.e.goneRightMargin = value;
                    break;
                case 15:
                    constraintSet.e.goneStartMargin = value;
                    break;
                case 16:
                    constraintSet.e.goneTopMargin = value;
                    break;
                case 17:
                    constraintSet.e.guideBegin = value;
                    break;
                case 18:
                    constraintSet.e.guideEnd = value;
                    break;
                case 21:
                    constraintSet.e.height = value;
                    break;
                case 22:
                    constraintSet.c.visibility = value;
                    break;
                case 23:
                    constraintSet.e.width = value;
                    break;
                case 24:
                    constraintSet.e.leftMargin = value;
                    break;
                case 27:
                    constraintSet.e.orientation = value;
                    break;
                case 28:
                    constraintSet.e.rightMargin = value;
                    break;
                case 31:
                    constraintSet.e.startMargin = value;
                    break;
                case 34:
                    constraintSet.e.topMargin = value;
                    break;
                case 38:
                    constraintSet.a = value;
                    break;
                case 41:
                    constraintSet.e.horizontalChainStyle = value;
                    break;
                case 42:
                    constraintSet.e.verticalChainStyle = value;
                    break;
                case 54:
                    constraintSet.e.widthDefault = value;
                    break;
                case 55:
                    constraintSet.e.heightDefault = value;
                    break;
                case 56:
                    constraintSet.e.widthMax = value;
                    break;
                case 57:
                    constraintSet.e.heightMax = value;
                    break;
                case 58:
                    constraintSet.e.widthMin = value;
                    break;
                case 59:
                    constraintSet.e.heightMin = value;
                    break;
                case 61:
                    constraintSet.e.circleConstraint = value;
                    break;
                case 62:
                    constraintSet.e.circleRadius = value;
                    break;
                case 64:
                    constraintSet.d.animateRelativeTo = value;
                    break;
                case 66:
                    constraintSet.d.drawPath = value;
                    break;
                case 72:
                    constraintSet.e.barrierDirection = value;
                    break;
                case 73:
                    constraintSet.e.barrierMargin = value;
                    break;
                case 76:
                    constraintSet.d.pathMotionArc = value;
                    break;
                case 78:
                    constraintSet.c.visibilityMode = value;
                    break;
                case 82:
                    constraintSet.d.animateCircleAngleTo = value;
                    break;
                case 83:
                    constraintSet.f.pivotTarget = value;
                    break;
                case 84:
                    constraintSet.d.quantizeMotionSteps = value;
                    break;
                // Code 87 is accepted with no effect in all four lists, so it neither changes the
                // target nor logs a warning.
                case 87:
                    break;
                case 88:
                    constraintSet.d.quantizeInterpolatorType = value;
                    break;
                case 89:
                    constraintSet.d.quantizeInterpolatorId = value;
                    break;
                case 93:
                    constraintSet.e.baselineMargin = value;
                    break;
                case 94:
                    constraintSet.e.goneBaselineMargin = value;
                    break;
                case 97:
                    constraintSet.e.wrapBehavior = value;
                    break;
                // Any code not listed logs a warning and moves on. The continue here and a break
                // would both go to the next pair, because nothing follows the switch in the loop
                // body.
                default:
                    Log.w("ConstraintSet", "Unknown attribute 0x");
                    continue;
            }
        }
        for (int i3 = 0; i3 < floatAttrCount; i3++) {
            int type2 = this.floatAttrTypes[i3];
            float value2 = this.floatAttrValues[i3];
            // Float codes cover bias, percent, weight, alpha and transform values; codes handled
            // only in the int list, such as 2, fall to the warning here.
            switch (type2) {
                case 19:
                    constraintSet.e.guidePercent = value2;
                    break;
                case 20:
                    constraintSet.e.horizontalBias = value2;
                    break;
                case 37:
                    constraintSet.e.verticalBias = value2;
                    break;
                case 39:
                    constraintSet.e.horizontalWeight = value2;
                    break;
                case 40:
                    constraintSet.e.verticalWeight = value2;
                    break;
                case 43:
                    constraintSet.c.alpha = value2;
                    break;
                // Setting an elevation value also turns its apply flag on; a later boolean 44
                // entry can turn the flag back off.
                case 44:
                    FloatDelta transform = constraintSet.f;
                    transform.elevation = value2;
                    transform.applyElevation = true;
                    break;
                case 45:
                    constraintSet.f.rotationX = value2;
                    break;
                case 46:
                    constraintSet.f.rotationY = value2;
                    break;
                case 47:
                    constraintSet.f.scaleX = value2;
                    break;
                case 48:
                    constraintSet.f.scaleY = value2;
                    break;
                case 49:
                    constraintSet.f.pivotX = value2;
                    break;
                case 50:
                    constraintSet.f.pivotY = value2;
                    break;
                case 51:
                    constraintSet.f.translationX = value2;
                    break;
                case 52:
                    constraintSet.f.translationY = value2;
                    break;
                case 53:
                    constraintSet.f.translationZ = value2;
                    break;
                case 60:
                    constraintSet.f.rotation = value2;
                    break;
                case 63:
                    constraintSet.e.circleAngle = value2;
                    break;
                case 67:
                    constraintSet.d.pathRotate = value2;
                    break;
                case 68:
                    constraintSet.c.progress = value2;
                    break;
                case 69:
                    constraintSet.e.widthPercent = value2;
                    break;
                case 70:
                    constraintSet.e.heightPercent = value2;
                    break;
                case 79:
                    constraintSet.d.motionStagger = value2;
                    break;
                case 85:
                    constraintSet.d.quantizePhase = value2;
                    break;
                case 87:
                    break;
                default:
                    Log.w("ConstraintSet", "Unknown attribute 0x");
                    continue;
            }
        }
        for (int i4 = 0; i4 < stringAttrCount; i4++) {
            int type3 = this.stringAttrTypes[i4];
            String value3 = this.stringAttrValues[i4];
            switch (type3) {
                case 5:
                    constraintSet.e.dimensionRatio = value3;
                    break;
                case 65:
                    constraintSet.d.transitionEasing = value3;
                    break;
                // Storing the reference string also nulls referenceIds, so after this entry the
                // target holds only the string form of the references.
                case 74:
                {
                    LayoutSpec layout = constraintSet.e;
                    layout.referenceIdString = value3;
                    layout.referenceIds = null;
                    break;
                }
                case 77:
                    constraintSet.e.constraintTag = value3;
                    break;
                case 87:
                    break;
                case 90:
                    constraintSet.d.quantizeInterpolatorString = value3;
                    break;
                default:
                    Log.w("ConstraintSet", "Unknown attribute 0x");
                    continue;
            }
        }
        // The increment at the bottom runs after every case, including the default's break, so
        // each boolean pair is visited exactly once.
        while (i < boolAttrCount) {
            int type4 = this.boolAttrTypes[i];
            boolean z2 = this.boolAttrValues[i];
            switch (type4) {
                case 44:
                    constraintSet.f.applyElevation = z2;
                    break;
                case 75:
                    constraintSet.e.barrierAllowsGoneWidgets = z2;
                    break;
                case 80:
                    constraintSet.e.constrainedWidth = z2;
                    break;
                case 81:
                    constraintSet.e.constrainedHeight = z2;
                    break;
                case 87:
                    break;
                default:
                    Log.w("ConstraintSet", "Unknown attribute 0x");
                    break;
            }
            i++;
        }
    }
}
