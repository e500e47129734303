/*
 * Enforces a lower bound on the length of a value's string form, with the bound counted as allowed
 * or not depending on inclusive.
 */
package com.peldelia.data.sdo.impl.restriction;

import com.peldelia.ext.data.sdo.DataUtil;

public class MinLenRestriction extends Restriction {

    /**
     * Defaults to true, so a length equal to minLength is accepted unless set otherwise.
     */
    private boolean inclusive = true;

    private int minLength;

    public boolean isInclusive() {
        return inclusive;
    }

    public void setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void doValidate(Object value) throws ValidationError {
        int length = DataUtil.toString(value).length();
        // Example with minLength 3: "abc" passes when inclusive and fails when exclusive, and "ab"
        // fails in both modes.
        if (inclusive) {
            if (length < minLength) {
                throw new ValidationError("value length less than " + minLength); //$NON-NLS-1$
            }
        } else {
            if (length <= minLength) {
                throw new ValidationError("value length less than " + minLength); //$NON-NLS-1$
            }
        }
    }

    public String getName() {
        return "minLength";
    }

    public Object getSetting() {
        return getMinLength();
    }

}
