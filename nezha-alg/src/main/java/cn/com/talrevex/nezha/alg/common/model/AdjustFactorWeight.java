/*
 * Gives a multiplicative weight for an account and charge type: 1.10 when the charge type is 2 and
 * the account is in a fixed static set, otherwise 1.0. The main method prints the weight for one
 * sample account.
 */
package cn.com.talrevex.nezha.alg.common.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdjustFactorWeight {

    static Set<Long> accountSet = null;
    static {
        Long[] accountSet0 = new Long[]{16025L, 16604L, 19230L, 21120L, 16315L, 18277L, 9092L, 10588L, 21821L};
        accountSet = new HashSet<>(Arrays.asList(accountSet0));
    }

    public static double factorWeight(Long accountId, Integer chargeType) {

        double adjustFactorWeight = 1.0;

        if (accountId == null || chargeType == null) {
            return adjustFactorWeight;
        }

        // Integer 2 is unboxed for the comparison; for example, account 16604 with charge type 2
        // yields 1.10, and the same account with charge type 1 yields 1.0.
        if (chargeType == 2 && accountSet.contains(accountId)) {
            adjustFactorWeight = 1.10;
        }

        return adjustFactorWeight;
    }


    public static void main(String[] args) {
        Long accountId = 16604L;
        Integer Charge_type = 2;

        Double weight = factorWeight(accountId, Charge_type);
        System.out.println(weight);
    }
}
