package com.peldelia.data.sdo.impl.restriction;

import com.peldelia.ext.data.sdo.DataUtil;

public class DigitalRestriction extends Restriction {

    private int intDigital = 0;

    private int totalDigital = 0;

    private int fracDigital = 0;

    public int getFracDigital() {
        return fracDigital;
    }

    public void setFracDigital(int fracDigital) {
        this.fracDigital = fracDigital;
    }

    public int getIntDigital() {
        if (0 == intDigital) { // 如果没有赋值,则根据totalDigital-fracDigital获得
            intDigital = totalDigital - fracDigital;
        }
        return intDigital;
    }

    public void setIntDigital(int intDigital) {
        this.intDigital = intDigital;
    }

    public void doValidate(Object value) throws ValidationError {
        String s = DataUtil.toString(value);
        int idx = s.indexOf('.');
        if (idx < 0) {
            if(0 != fracDigital){
                throw new ValidationError("zero factional digital!");
            }
        }
        if (idx == -1) {
            if (getIntDigital() > s.length()) {
                throw new ValidationError("integer part length not matched, expecting "
                        + intDigital);
            }
        } else {
            if (getIntDigital() > s.substring(0, idx).length()) {
                throw new ValidationError("integer part length not matched, expecting "
                        + intDigital);
            }
            if (fracDigital > s.substring(idx + 1).length()) {
                throw new ValidationError("factional part length not matched, expecting "
                        + fracDigital);
            }
        }
    }

    public String getName() {
        return "digital";
    }

    public Object getSetting() {
        return getIntDigital();
    }

    public int getTotalDigital() {
        return totalDigital;
    }

    public void setTotalDigital(int totalDigital) {
        this.totalDigital = totalDigital;
    }

}
