/*
 * Balance reply parsed by Gson. isEKYCForced reads false when its key is missing, and balanceData
 * stays null if the reply has none.
 */
package com.melvevia.graminsewa.Api.Response;

import com.melvevia.graminsewa.Api.Object.BalanceData;

public class BalanceResponse extends BasicResponse {
    private boolean isEKYCForced;
    private BalanceData balanceData;

    public boolean isEKYCForced() {
        return isEKYCForced;
    }

    public BalanceData getBalanceData() {
        return balanceData;
    }
}
