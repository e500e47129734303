/*
 * Requires the string form of a value to have exactly the configured length in chars.
 */
package com.peldelia.data.sdo.impl.restriction;

import com.peldelia.ext.data.sdo.DataUtil;

public class FixedLenRestriction extends Restriction {

    private int length;

    public void doValidate(Object value) throws ValidationError {
        // Any difference fails, whether the value is shorter or longer than the configured length.
        if (length != DataUtil.toString(value).length()) {
            throw new ValidationError("value length exceed " + length); //$NON-NLS-1$
        }
    }

    public String getName() {
        return "length";
    }

    public Object getSetting() {
        return getLength();
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

}
