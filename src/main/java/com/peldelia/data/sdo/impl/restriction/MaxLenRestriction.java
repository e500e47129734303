/*
 * Limits the length of a value's string form, with the bound counted as allowed or not depending
 * on inclusive.
 */
package com.peldelia.data.sdo.impl.restriction;

import com.peldelia.ext.data.sdo.DataUtil;

public class MaxLenRestriction extends Restriction {
    private int maxLength;

    /**
     * Defaults to true, so a length equal to maxLength is accepted unless set otherwise.
     */
    private boolean inclusive = true;

    public void doValidate(Object value) throws ValidationError {
        int length = DataUtil.toString(value).length();
        // Example with maxLength 5: "abcde" passes when inclusive and fails when exclusive, and
        // "abcdef" fails in both modes.
        if (inclusive) {
            if (length > maxLength) {
                throw new ValidationError("value length exceed " + maxLength);
            }
        } else {
            if (length >= maxLength) {
                throw new ValidationError("value length exceed " + maxLength);
            }
        }
    }

    public String getName() {
        return "maxLength";
    }

    public boolean isInclusive() {
        return inclusive;
    }

    public void setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public Object getSetting() {
        return getMaxLength();
    }

}
