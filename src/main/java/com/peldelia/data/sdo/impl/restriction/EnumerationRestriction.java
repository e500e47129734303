/*
 * Accepts a value only when its string form equals one of the configured enumeration strings.
 */
package com.peldelia.data.sdo.impl.restriction;

import com.peldelia.ext.data.sdo.DataUtil;

public class EnumerationRestriction extends Restriction {
    private String[] enums;

    public String[] getEnums() {
        return enums;
    }

    public void setEnums(String[] enums) {
        this.enums = enums;
    }

    public void doValidate(Object value) throws ValidationError {
        // Comparison is exact and case-sensitive on DataUtil.toString of the value, so an empty
        // enums array rejects every value.
        for (String enm : enums) {
            if (enm.equals(DataUtil.toString(value))) {
                return;
            }
        }
        throw new ValidationError("value is not acceptable:" + value); //$NON-NLS-1$
    }

    public String getName() {
        return "enumeration";
    }

    public Object getSetting() {
        return getEnums();
    }

}
