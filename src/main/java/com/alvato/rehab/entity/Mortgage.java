/*
 * Plain Room row of two double columns plus the key; Room reaches the private fields through their
 * getters and setters.
 */
package com.alvato.rehab.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table "mortgage": balance and monthly payment per property, keyed by the property id.
 */
@Entity(tableName = "mortgage")
public class Mortgage {
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * Primitive doubles make both columns NOT NULL; an amount that was never set is stored as 0.0.
     */
    private double balance;

    private double payment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getPayment() {
        return payment;
    }

    public void setPayment(double payment) {
        this.payment = payment;
    }
}
