/*
 * Checks a numeric value against XSD totalDigits and fractionDigits limits, where a limit of 0
 * means it is not checked. The integer-digit count can be set directly or derived from the other
 * two.
 */
package com.peldelia.data.sdo.impl.restriction;

import com.peldelia.ext.data.sdo.DataUtil;

import java.math.BigDecimal;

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
        // Derived lazily and cached: total 8 and fraction 2 give 6. While the stored value is 0
        // the derivation is repeated on every call.
        if (0 == intDigital) { // 如果没有赋值,则根据totalDigital-fracDigital获得
            intDigital = totalDigital - fracDigital;
        }
        return intDigital;
    }

    public void setIntDigital(int intDigital) {
        this.intDigital = intDigital;
    }

    /**
     * XSD中totalDigits与fractionDigits都是上限, 按数值计数(不计符号与首尾的0); 为0的表示未设置
     */
    public void doValidate(Object value) throws ValidationError {
        // Trailing zeros are stripped first. Example: 123.4500 becomes 123.45 with scale 2 and
        // precision 5, so fracLength is 2 and totalLength is 5. 1200 becomes 1.2E+3 with scale -2
        // and precision 2, so totalLength is 2+2=4. 0.05 has precision 1 and scale 2, so
        // totalLength is max(1,2)=2.
        BigDecimal number = DataUtil.toBigDecimal(value).stripTrailingZeros();
        int fracLength = Math.max(number.scale(), 0);
        int totalLength = number.scale() < 0 ? number.precision() - number.scale() : Math.max(number.precision(), fracLength);
        if (0 != totalDigital && totalLength > totalDigital) {
            throw new ValidationError("total digits not matched, expecting at most " + totalDigital);
        }
        if (0 != fracDigital && fracLength > fracDigital) {
            throw new ValidationError("factional part length not matched, expecting at most "
                    + fracDigital);
        }
    }

    public String getName() {
        return "digital";
    }

    /**
     * Reports the integer-digit count as this restriction's setting.
     */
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
