/*
 * Carries one set of property and mortgage figures as a Gson-mapped object. Each field is bound to
 * a snake_case JSON key by @SerializedName, so Java names can change freely while the key strings
 * must stay as they are. Every value is held as text except additional_expenses, which takes
 * whatever JSON shape arrives. Nothing here parses, checks or computes: callers fill the object
 * through setters before serializing, or read it through getters after deserializing.
 * SNSResponse.Model maps most of the same keys and adds totals typed as numbers.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SNSRequest {

    /**
     * Amounts are Strings, so a value like "250000.50" keeps its exact text. When reading, Gson
     * also accepts a bare JSON number here and stores its digits as a String.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("seller_email")
    @Expose
    private String sellerEmail;
    @SerializedName("mortgage_balance")
    @Expose
    private String mortgageBalance;
    @SerializedName("monthly_payment")
    @Expose
    private String monthlyPayment;
    /**
     * SNSResponse.Model has no monthly_pmi field, so a monthly_pmi key in a reply is skipped when
     * parsed into Model.
     */
    @SerializedName("monthly_pmi")
    @Expose
    private String monthlyPmi;
    @SerializedName("yearly_tax")
    @Expose
    private String yearlyTax;
    @SerializedName("yearly_insurance")
    @Expose
    private String yearlyInsurance;
    @SerializedName("monthly_hoa")
    @Expose
    private String monthlyHoa;
    @SerializedName("other_bills")
    @Expose
    private String otherBills;

    /**
     * The plain bill fields from water_bills to yard_maintenance_bills sit beside a parallel set
     * of delinquent_ keys further down. The two sets are separate keys, and nothing here links
     * them.
     */
    @SerializedName("water_bills")
    @Expose
    private String waterBills;

    @SerializedName("gas_bills")
    @Expose
    private String gasBills;
    @SerializedName("electric_bills")
    @Expose
    private String electricBills;
    @SerializedName("yard_maintenance_bills")
    @Expose
    private String yardMaintenanceBills;
    @SerializedName("average_offer")
    @Expose
    private String averageOffer;
    @SerializedName("realtor_commission")
    @Expose
    private String realtorCommission;
    @SerializedName("days_on_market")
    @Expose
    private String daysOnMarket;
    @SerializedName("reinstate_mortgage")
    @Expose
    private String reinstateMortgage;
    @SerializedName("delinquent_water_bills")
    @Expose
    private String delinquentWaterBills;
    @SerializedName("delinquent_gas_bills")
    @Expose
    private String delinquentGasBills;
    @SerializedName("delinquent_electric_bills")
    @Expose
    private String delinquentElectricBills;

    @SerializedName("property_bills")
    @Expose
    private String propertyBills;
    @SerializedName("other_delinquent_bills")
    @Expose
    private String otherDelinquentBills;
    /**
     * Typed Object so any JSON value fits. Under Gson's default adapter, a JSON object arrives as
     * a map, an array as a list and a number as a Double. When writing, Gson picks the adapter
     * from the runtime class of whatever was set.
     */
    @SerializedName("additional_expenses")
    @Expose
    private Object additionalExpenses;
    /**
     * The Java name keeps underscores, which is why its accessors are
     * getDelinquent_yard_maintenance_bills and setDelinquent_yard_maintenance_bills. The JSON key
     * is fixed by the annotation either way.
     */
    @SerializedName("delinquent_yard_maintenance_bills")
    @Expose
    private String delinquent_yard_maintenance_bills;
    /**
     * Held as text here, while SNSResponse.Model maps the same closing_cost key (and holding_cost
     * below) to a Double. Code comparing the two must convert one side, e.g.
     * Double.parseDouble("3500").
     */
    @SerializedName("closing_cost")
    @Expose
    private String  closingCost;
    @SerializedName("holding_cost")
    @Expose
    private String  holdingCost;


    /**
     * Getters return the stored text untouched, or null when the key was missing from the parsed
     * JSON. A field whose setter was never called stays null, and Gson's default settings leave
     * null fields out of serialized output.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSellerEmail() {
        return sellerEmail;
    }

    public void setSellerEmail(String sellerEmail) {
        this.sellerEmail = sellerEmail;
    }

    public String getMortgageBalance() {
        return mortgageBalance;
    }

    public void setMortgageBalance(String mortgageBalance) {
        this.mortgageBalance = mortgageBalance;
    }

    public String getMonthlyPayment() {
        return monthlyPayment;
    }

    public void setMonthlyPayment(String monthlyPayment) {
        this.monthlyPayment = monthlyPayment;
    }

    public String getYearlyTax() {
        return yearlyTax;
    }

    public void setYearlyTax(String yearlyTax) {
        this.yearlyTax = yearlyTax;
    }

    public String getYearlyInsurance() {
        return yearlyInsurance;
    }

    public void setYearlyInsurance(String yearlyInsurance) {
        this.yearlyInsurance = yearlyInsurance;
    }

    public String getMonthlyHoa() {
        return monthlyHoa;
    }

    public void setMonthlyHoa(String monthlyHoa) {
        this.monthlyHoa = monthlyHoa;
    }

    public String getOtherBills() {
        return otherBills;
    }

    public void setOtherBills(String otherBills) {
        this.otherBills = otherBills;
    }

    public String getWaterBills() {
        return waterBills;
    }

    public void setWaterBills(String waterBills) {
        this.waterBills = waterBills;
    }

    public String getGasBills() {
        return gasBills;
    }

    public void setGasBills(String gasBills) {
        this.gasBills = gasBills;
    }

    public String getElectricBills() {
        return electricBills;
    }

    public void setElectricBills(String electricBills) {
        this.electricBills = electricBills;
    }

    public String getYardMaintenanceBills() {
        return yardMaintenanceBills;
    }

    public void setYardMaintenanceBills(String yardMaintenanceBills) {
        this.yardMaintenanceBills = yardMaintenanceBills;
    }

    public String getAverageOffer() {
        return averageOffer;
    }

    public void setAverageOffer(String averageOffer) {
        this.averageOffer = averageOffer;
    }

    public String getRealtorCommission() {
        return realtorCommission;
    }

    public void setRealtorCommission(String realtorCommission) {
        this.realtorCommission = realtorCommission;
    }

    public String getDaysOnMarket() {
        return daysOnMarket;
    }

    public void setDaysOnMarket(String daysOnMarket) {
        this.daysOnMarket = daysOnMarket;
    }

    public String getReinstateMortgage() {
        return reinstateMortgage;
    }

    public void setReinstateMortgage(String reinstateMortgage) {
        this.reinstateMortgage = reinstateMortgage;
    }

    public String getDelinquentWaterBills() {
        return delinquentWaterBills;
    }

    public void setDelinquentWaterBills(String delinquentWaterBills) {
        this.delinquentWaterBills = delinquentWaterBills;
    }

    public String getDelinquentGasBills() {
        return delinquentGasBills;
    }

    public void setDelinquentGasBills(String delinquentGasBills) {
        this.delinquentGasBills = delinquentGasBills;
    }

    public String getDelinquentElectricBills() {
        return delinquentElectricBills;
    }

    public void setDelinquentElectricBills(String delinquentElectricBills) {
        this.delinquentElectricBills = delinquentElectricBills;
    }

    public String getPropertyBills() {
        return propertyBills;
    }

    public void setPropertyBills(String propertyBills) {
        this.propertyBills = propertyBills;
    }

    public String getOtherDelinquentBills() {
        return otherDelinquentBills;
    }

    public void setOtherDelinquentBills(String otherDelinquentBills) {
        this.otherDelinquentBills = otherDelinquentBills;
    }

    public String getMonthlyPmi() {
        return monthlyPmi;
    }

    public void setMonthlyPmi(String monthlyPmi) {
        this.monthlyPmi = monthlyPmi;
    }

    /**
     * Callers must check the runtime type before casting, e.g. instanceof Map for a JSON object,
     * since any value set or parsed can land here.
     */
    public Object getAdditionalExpenses() {
        return additionalExpenses;
    }

    public void setAdditionalExpenses(Object additionalExpenses) {
        this.additionalExpenses = additionalExpenses;
    }

    public String getDelinquent_yard_maintenance_bills() {
        return delinquent_yard_maintenance_bills;
    }

    public void setDelinquent_yard_maintenance_bills(String delinquent_yard_maintenance_bills) {
        this.delinquent_yard_maintenance_bills = delinquent_yard_maintenance_bills;
    }
    public String getClosingCost() {
        return closingCost;
    }

    public void setClosingCost(String closingCost) {
        this.closingCost = closingCost;
    }

    public String getHoldingCost() {
        return holdingCost;
    }

    public void setHoldingCost(String holdingCost) {
        this.holdingCost = holdingCost;
    }


}
