package com.peldelia.data.sdo.impl.restriction;

import com.peldelia.ext.data.sdo.DataUtil;

/**
 * Enforces a lower bound on a value, comparing it in the bound's own numeric class. The bound is
 * allowed or excluded depending on inclusive.
 */
public class MinValueRestriction extends Restriction {

    private boolean inclusive = true;

    /**
     * Defaults to Long.MIN_VALUE, so an unconfigured bound admits any long.
     */
    private Number minValue = Long.MIN_VALUE;

    @SuppressWarnings("unchecked")
    public void doValidate(Object value) throws ValidationError {
        Comparable cmp = (Comparable) minValue;
        // The value is converted to the bound's runtime class before comparing. A positive result
        // means the value is below the bound. Example with min 0: a value of 0 passes when
        // inclusive and fails when exclusive.
        int result = cmp.compareTo(DataUtil.toType(cmp.getClass(), value));
        if (inclusive) {
            if (result > 0) {
                throw new ValidationError("value is less than " + minValue); //$NON-NLS-1$
            }
        } else {
            if (result >= 0) {
                throw new ValidationError("value is less than " + minValue); //$NON-NLS-1$
            }
        }
    }

    public String getName() {
        return "min";
    }

    public boolean isInclusive() {
        return inclusive;
    }

    public void setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
    }

    public Number getMinValue() {
        return minValue;
    }

    /**
     * A bound that is not a Number is parsed as a Long from its string form.
     */
    public void setMinValue(Object minValue) {
        if (minValue instanceof Number) {
            this.minValue = (Number) minValue;
        } else {
            this.minValue = new Long(minValue.toString());
        }
    }

    public Object getSetting() {
        return getMinValue();
    }
}
