/*
 * Holds the wallet part of the balance reply. Gson fills it from the server's JSON, and it is also
 * written back to preferences as JSON. Each wallet is described by a show-flag, a name and an
 * amount, which sit at matching positions in the three field lists below.
 */
package com.melvevia.graminsewa.Api.Object;

/**
 * The retailer's wallets: a flag says whether each wallet is shown, with its name and amount.
 */
public class BalanceData {
    /**
     * Gson maps JSON keys to fields by exact name, including spellings such as isPacakgeBalance
     * and idBalnace. Renaming a field makes it read as false, null or 0.
     */
    private boolean isBalance, isUBalance, isCBalance, isIDBalance, isAEPSBalance, isPacakgeBalance;
    private String prepaidWalletName, utilityWalletName, cardWalletName, regIDWalletName, packageWalletName;
    /**
     * The AEPS wallet has a flag and an amount but no name field.
     */
    private double balance, uBalance, cBalance, idBalnace, aepsBalnace, packageBalnace;

    public boolean getIsBalance() {
        return isBalance;
    }

    public boolean getIsUBalance() {
        return isUBalance;
    }

    public boolean getIsCBalance() {
        return isCBalance;
    }

    public boolean getIsIDBalance() {
        return isIDBalance;
    }

    public boolean getIsAEPSBalance() {
        return isAEPSBalance;
    }

    public boolean getIsPacakgeBalance() {
        return isPacakgeBalance;
    }

    public String getPrepaidWalletName() {
        return prepaidWalletName;
    }

    public String getUtilityWalletName() {
        return utilityWalletName;
    }

    public String getCardWalletName() {
        return cardWalletName;
    }

    public String getRegIDWalletName() {
        return regIDWalletName;
    }

    public String getPackageWalletName() {
        return packageWalletName;
    }

    public double getBalance() {
        return balance;
    }

    public double getuBalance() {
        return uBalance;
    }

    public double getcBalance() {
        return cBalance;
    }

    public double getIdBalnace() {
        return idBalnace;
    }

    public double getAepsBalnace() {
        return aepsBalnace;
    }

    public double getPackageBalnace() {
        return packageBalnace;
    }
}
