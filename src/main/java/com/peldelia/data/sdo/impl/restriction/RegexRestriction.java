/*
 * Validates a value's string form against a regular expression, which must match the whole string.
 */
package com.peldelia.data.sdo.impl.restriction;

import com.peldelia.ext.data.sdo.DataUtil;

import java.util.regex.Pattern;

public class RegexRestriction extends Restriction {
    private String expression;

    private Pattern pattern;

    public void doValidate(Object value) throws ValidationError {
        // The pattern is compiled on first use and cached; setExpression clears the cache so the
        // next validation recompiles.
        if (null == pattern) {
            pattern = Pattern.compile(expression);
        }
        // matches() needs the entire string to fit the pattern, not just a substring.
        if (!pattern.matcher(DataUtil.toString(value)).matches()) {
            throw new ValidationError("regular expression <" + expression // //$NON-NLS-1$
                    + "> validation failed");
        }
    }

    public String getName() {
        return "regex";
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
        this.pattern = null;
    }

    public Object getSetting() {
        return getExpression();
    }

}
