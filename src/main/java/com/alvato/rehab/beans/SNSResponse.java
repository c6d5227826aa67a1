/*
 * Maps a JSON reply with a code, a msg and a nested model object into Java through Gson key
 * bindings. The nested Model repeats most keys of SNSRequest as text and adds derived figures such
 * as monthly_piti, commission and total_selling_expenses as Double or Integer. Numbers in the
 * reply are therefore typed, while the repeated inputs are not. Both classes only store values, so
 * any parsing of the String fields falls to callers. A missing key leaves its field null,
 * including model itself, so readers should check getModel() before going deeper.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so a whole reply, nested Model included, can go through Java object
 * streams. Every field type used here (String, Integer, Double and Model) is itself Serializable.
 */
public class SNSResponse implements Serializable {
    /**
     * Both code and msg are plain text. Nothing here interprets them, so any success or error test
     * is the caller's own comparison against a string value.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when the reply has no model key or has it as JSON null; otherwise the nested object is
     * bound field by field to Model.
     */
    @SerializedName("model")
    @Expose
    private Model model;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public class Model implements Serializable {
        /**
         * Integer rather than String, so item_id must be a whole number that fits in 32 bits. A
         * value like 12.5, or one past 2147483647, makes Gson throw a JsonSyntaxException while
         * parsing.
         */
        @SerializedName("item_id")
        @Expose
        private Integer itemId;

        @SerializedName("price")
        @Expose
        private String price;

        /**
         * Accessors for item_id sit before the remaining fields, but declaration order has no
         * effect on how Gson matches keys.
         */
        public Integer getItemId() {
            return itemId;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        /**
         * Each key from here to other_delinquent_bills also appears in SNSRequest as a String.
         * Model has no monthly_pmi, additional_expenses or delinquent_yard_maintenance_bills
         * field, so those keys are skipped if a reply carries them.
         */
        @SerializedName("seller_email")
        @Expose
        private String sellerEmail;
        @SerializedName("mortgage_balance")
        @Expose
        private String mortgageBalance;
        @SerializedName("monthly_payment")
        @Expose
        private String monthlyPayment;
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
         * From monthly_expenses on, values are typed numbers rather than text. A reply that quotes
         * them, such as "1200.5", still parses, because Gson's Double reading accepts quoted
         * numbers; non-numeric text throws a JsonSyntaxException instead.
         */
        @SerializedName("monthly_expenses")
        @Expose
        private Double monthlyExpenses;
        @SerializedName("monthly_piti")
        @Expose
        private Double monthlyPiti;
        /**
         * totalUtilityBills is an Integer while neighbouring totals are Double, so it accepts only
         * whole numbers: 310 or 310.0 parses, but 310.75 makes Gson throw rather than round.
         */
        @SerializedName("total_utility_bills")
        @Expose
        private Integer totalUtilityBills;
        @SerializedName("total_monthly_expenses")
        @Expose
        private Double totalMonthlyExpenses;
        @SerializedName("actual_sale_price")
        @Expose
        private Double actualSalePrice;
        @SerializedName("commission")
        @Expose
        private Double commission;
        /**
         * closing_cost and holding_cost are Double here but String in SNSRequest. Code that
         * compares the two must convert, e.g. Double.parseDouble("3500") equals 3500.0.
         */
        @SerializedName("closing_cost")
        @Expose
        private Double closingCost;
        @SerializedName("holding_cost")
        @Expose
        private Double holdingCost;
        @SerializedName("total_selling_expenses")
        @Expose
        private Double totalSellingExpenses;
        /**
         * Like totalUtilityBills, this total is an Integer, so the same whole-number rule applies
         * when parsing.
         */
        @SerializedName("total_delinquent_bills")
        @Expose
        private Integer totalDelinquentBills;
        /**
         * created_at and modified_at are held as Integer with no unit or conversion applied here.
         * Any value beyond Integer range fails to parse.
         */
        @SerializedName("created_at")
        @Expose
        private Integer createdAt;
        @SerializedName("modified_at")
        @Expose
        private Integer modifiedAt;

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

        /**
         * Numeric getters return boxed values that are null when a key was absent. Unboxing one
         * into a primitive, as in double m = model.getMonthlyExpenses(), throws
         * NullPointerException in that case.
         */
        public Double getMonthlyExpenses() {
            return monthlyExpenses;
        }

        public void setMonthlyExpenses(Double monthlyExpenses) {
            this.monthlyExpenses = monthlyExpenses;
        }

        public Double getMonthlyPiti() {
            return monthlyPiti;
        }

        public void setMonthlyPiti(Double monthlyPiti) {
            this.monthlyPiti = monthlyPiti;
        }

        public Integer getTotalUtilityBills() {
            return totalUtilityBills;
        }

        public void setTotalUtilityBills(Integer totalUtilityBills) {
            this.totalUtilityBills = totalUtilityBills;
        }

        public Double getTotalMonthlyExpenses() {
            return totalMonthlyExpenses;
        }

        public void setTotalMonthlyExpenses(Double totalMonthlyExpenses) {
            this.totalMonthlyExpenses = totalMonthlyExpenses;
        }

        public Double getActualSalePrice() {
            return actualSalePrice;
        }

        public void setActualSalePrice(Double actualSalePrice) {
            this.actualSalePrice = actualSalePrice;
        }

        public Double getCommission() {
            return commission;
        }

        public void setCommission(Double commission) {
            this.commission = commission;
        }

        public Double getClosingCost() {
            return closingCost;
        }

        public void setClosingCost(Double closingCost) {
            this.closingCost = closingCost;
        }

        public Double getHoldingCost() {
            return holdingCost;
        }

        public void setHoldingCost(Double holdingCost) {
            this.holdingCost = holdingCost;
        }

        public Double getTotalSellingExpenses() {
            return totalSellingExpenses;
        }

        public void setTotalSellingExpenses(Double totalSellingExpenses) {
            this.totalSellingExpenses = totalSellingExpenses;
        }

        public Integer getTotalDelinquentBills() {
            return totalDelinquentBills;
        }

        public void setTotalDelinquentBills(Integer totalDelinquentBills) {
            this.totalDelinquentBills = totalDelinquentBills;
        }

        public Integer getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(Integer createdAt) {
            this.createdAt = createdAt;
        }

        public Integer getModifiedAt() {
            return modifiedAt;
        }

        public void setModifiedAt(Integer modifiedAt) {
            this.modifiedAt = modifiedAt;
        }

    }
}
