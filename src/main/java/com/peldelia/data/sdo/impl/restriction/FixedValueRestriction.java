/*
 * Requires a value to equal a single fixed value, which can be given at construction or set later.
 */
package com.peldelia.data.sdo.impl.restriction;

public class FixedValueRestriction extends Restriction {

    private Object fixedValue;

    
    public FixedValueRestriction() {
        super();
    }
    
    public FixedValueRestriction(Object value){
        super();
        fixedValue = value;
    }
    
    public Object getValue() {
        return fixedValue;
    }

    public void setValue(Object value) {
        fixedValue = value;
    }

    public void doValidate(Object value) throws ValidationError {
        // Compares the toString forms, so the Integer 5 and the text "5" are treated as equal.
        if (!fixedValue.toString().equals(value.toString())) {
            throw new ValidationError("this property's value is fiexed to :" + fixedValue); //$NON-NLS-1$
        }
    }

    public String getName() {
        return "fixed";
    }

    public Object getSetting() {
        return getValue();
    }

}
