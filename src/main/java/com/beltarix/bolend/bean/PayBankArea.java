/*
 * Stores one bank-account region, made up of a province, a city and an area code under a String
 * id, as an ORMLite table used for payment bank cards.
 */
package com.beltarix.bolend.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 支付 银行卡开户地区
 */
@DatabaseTable
public class PayBankArea implements Serializable {
    /**
     * Pins the serialized form of PayBankArea.
     */
    private static final long serialVersionUID = 240485685602129345L;

    /** 地址编号 （表主键）*/
    @DatabaseField(id = true)
    private String bankAreaId;
    /** 省份 */
    @DatabaseField
    private String bankProvince;
    @DatabaseField
    private String bankCity;
    @DatabaseField
    private String bankAreaCode;

    /**
     * ORMLite builds objects from rows through this no-argument constructor, so it must stay.
     */
    public PayBankArea() {
    }

    /**
     * Stores the four values as given, without checks; bankAreaId becomes the table's primary key.
     */
    public PayBankArea(String bankAreaId, String bankProvince, String bankCity, String bankAreaCode) {
        this.bankAreaId = bankAreaId;
        this.bankProvince = bankProvince;
        this.bankCity = bankCity;
        this.bankAreaCode = bankAreaCode;
    }



    /**
     * bankAreaId is the id column, so changing it on a stored object makes a later update point at
     * another row. It is separate from bankAreaCode.
     */
    public String getBankAreaId() {
        return bankAreaId;
    }

    public void setBankAreaId(String bankAreaId) {
        this.bankAreaId = bankAreaId;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public void setBankProvince(String bankProvince) {
        this.bankProvince = bankProvince;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public String getBankAreaCode() {
        return bankAreaCode;
    }

    public void setBankAreaCode(String bankAreaCode) {
        this.bankAreaCode = bankAreaCode;
    }

}
