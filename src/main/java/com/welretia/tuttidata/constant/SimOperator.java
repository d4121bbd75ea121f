/*
 * Maps a SIM operator code to one of three named operators, or to UNKNOWN, each with a display
 * string.
 */
package com.welretia.tuttidata.constant;

/**
 * 运营商 - 由SIM卡的运营商代码(MCC+MNC)得出
 */
public enum SimOperator {
    CHINA_MOBILE("China Mobile", "46000", "46002", "46004", "46007", "46008"),
    CHINA_UNICOM("China Unicom", "46001", "46006", "46009"),
    CHINA_TELECOM("China Telecom", "46003", "46005", "46011"),
    UNKNOWN("Unknown");

    private final String str;
    private final String[] codes;

    SimOperator(String str, String... codes) {
        this.str = str;
        this.codes = codes;
    }

    public String getStr() {
        return str;
    }

    /**
     * Scans every listed code in declaration order. A null or unlisted code gives UNKNOWN, whose
     * own code list is empty. For example, "46011" returns CHINA_TELECOM.
     */
    public static SimOperator fromCode(String code) {
        for (SimOperator operator : values()) {
            for (String operatorCode : operator.codes) {
                if (operatorCode.equals(code)) {
                    return operator;
                }
            }
        }
        return UNKNOWN;
    }
}
