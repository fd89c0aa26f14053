/*
 * Holds one diamond record and converts an integral amount into money with BigDecimal: exchange
 * returns integral times rate unchanged, and any other source divides that by ten, floored to two
 * decimals.
 */
package com.lorvoro.social.bean;

import java.math.BigDecimal;

public class DiamondBean {

    public static final int FROM_EXCHANGE = 1;
    public static final int FROM_WITHDRAW = 2;

    public String id;
    public String integral;
    public String bonus;

    public String calculate(int from, String integralValue, String incomeRate) {
        try {
            BigDecimal diamond = new BigDecimal(integralValue);
            BigDecimal rate = new BigDecimal(incomeRate);
            BigDecimal money = diamond.multiply(rate);
            if (from == FROM_EXCHANGE) {
                return money.toString();
            } else {
                // Any from value other than FROM_EXCHANGE takes this branch; e.g. integral 7 at
                // rate 0.333 gives 2.331, which divided by ten floors to 0.23.
                return money.divide(new BigDecimal("10"), 2, BigDecimal.ROUND_FLOOR).toString();
            }
        } catch (Exception e) {
            // A null or unparseable string makes the BigDecimal constructor throw, so the method
            // returns the text NaN instead of propagating.
            e.printStackTrace();
            return "NaN";
        }
    }

}
