/*
 * An Error raised when a restriction rejects a value. It can carry the rejecting restriction and
 * the actual value for a detailed description.
 */
package com.peldelia.data.sdo.impl.restriction;

/**
 * 校验错误
 * 
 */
public class ValidationError extends Error {
    public Restriction constraint;

    public Object actual;

    public ValidationError(String message) {
        super(message);
    }

    public String toString() {
        // When a constraint is attached, the text reads like "<maxLength> expecting 5, but it was
        // abcdef", built from the restriction's name and setting; otherwise it falls back to the
        // default Throwable text.
        if (null != constraint) {
            return "<" + constraint.getName() + "> expecting " + constraint.getSetting()
                    + ", but it was " + actual;
        } else {
            return super.toString();
        }
    }
}
