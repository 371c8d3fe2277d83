/*
 * Built in code rather than parsed from a reply. The fields have no setters, and the adapter
 * formats the amount for display.
 */
package com.melvevia.graminsewa.Api.Object;

/**
 * One row of the wallet balance list: the wallet's shown name and its amount.
 */
public class BalanceType {
    private String name;
    private double amount;

    public BalanceType(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }
}
