/*
 * Enforces an upper bound on a value, comparing it in the bound's own numeric class. The bound is
 * allowed or excluded depending on inclusive.
 */
package com.peldelia.data.sdo.impl.restriction;

import com.peldelia.ext.data.sdo.DataUtil;

public class MaxValueRestriction extends Restriction {

    /**
     * Defaults to Long.MAX_VALUE, so an unconfigured bound admits any long.
     */
    private Number maxValue = Long.MAX_VALUE;

    private boolean inclusive = true;

    @SuppressWarnings("unchecked")
    public void doValidate(Object value) throws ValidationError {
        // The value is converted to the bound's runtime class before comparing. A negative result
        // means the value is above the bound. Example with max 10: a value of 10 passes when
        // inclusive and fails when exclusive.
        Comparable cmp = (Comparable) maxValue;
        int result = cmp.compareTo(DataUtil.toType(cmp.getClass(), value));
        if (inclusive) {
            if (result < 0) {
                throw new ValidationError("value is greater than " + maxValue); //$NON-NLS-1$
            }
        } else {
            if (result <= 0) {
                throw new ValidationError("value is greater than " + maxValue); //$NON-NLS-1$
            }
        }
    }

    public String getName() {
        return "max";
    }

    public boolean isInclusive() {
        return inclusive;
    }

    public void setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
    }

    public Number getMaxValue() {
        return maxValue;
    }

    /**
     * A bound that is not a Number is parsed as a Long from its string form.
     */
    public void setMaxValue(Object maxValue) {
        if (maxValue instanceof Number) {
            this.maxValue = (Number) maxValue;
        } else {
            this.maxValue = new Long(maxValue.toString());
        }
    }

    public Object getSetting() {
        return getMaxValue();
    }
}
