/*
 * Holds a parsed JSON response: a code string and one nested Model record of mostly money-related
 * figures plus a seller email, each tied to its snake_case JSON key by @SerializedName. Neither
 * class computes or checks a value; every figure is kept exactly as parsed or set, so a total and
 * its parts agree only if whoever fills them makes them agree. Most figures are Strings, nine are
 * untyped Object and three are Integer, and each group reacts differently to odd JSON, as the
 * field comments trace. Read getModel() and test it for null before reading any figure.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MortgageView {
    /**
     * Kept as a String, so a JSON number such as 200 is read in as the text "200"; compare it with
     * equals on strings, not as a number.
     */
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Stays null when the response has no model key or sends null, so every Model getter needs a
     * null check on this first.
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

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    /**
     * A non-static inner class: outside MortgageView a Model can only be created through an
     * enclosing instance, as outerView.new Model().
     */
    public class Model {

        /**
         * A JSON number outside the int range, such as 2147483648, or a fraction such as 7.5,
         * makes Gson's parse fail instead of truncating; an absent key leaves null.
         */
        @SerializedName("item_id")
        @Expose
        private Integer itemId;
        /**
         * String figures are stored as text: Gson reads a JSON number such as 1250.75 into the
         * string "1250.75" and a boolean into "true", so callers must parse before doing
         * arithmetic and must handle null for absent keys.
         */
        @SerializedName("mortgage_balance")
        @Expose
        private String mortgageBalance;
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("monthly_payment")
        @Expose
        private String monthlyPayment;
        @SerializedName("yearly_tax")
        @Expose
        private String yearlyTax;
        @SerializedName("yearly_insurance")
        @Expose
        private String yearlyInsurance;
        /**
         * Plain text; nothing here validates its format.
         */
        @SerializedName("seller_email")
        @Expose
        private String sellerEmail;
        /**
         * Typed Object, so Gson's default handling picks the runtime type from the JSON. A number
         * such as 4.5 becomes a Double, a quoted "4.5" stays a String, an object becomes a Map and
         * an array a List. Callers must check the type before casting.
         */
        @SerializedName("interest_rate")
        @Expose
        private Object interestRate;
        /**
         * Also Object, so under Gson defaults a whole number like 360 comes back as the Double
         * 360.0, and casting it straight to Integer throws ClassCastException.
         */
        @SerializedName("terms")
        @Expose
        private Object terms;
        @SerializedName("amortization_rate")
        @Expose
        private Object amortizationRate;
        @SerializedName("monthly_expenses")
        @Expose
        private String monthlyExpenses;
        /**
         * Object here while actual_sale_price is a String, so the two sale-price values must be
         * read differently; nothing links one to the other.
         */
        @SerializedName("sale_price")
        @Expose
        private Object salePrice;
        /**
         * Stored as received; this class never sums the cost fields into it.
         */
        @SerializedName("total_cost")
        @Expose
        private Object totalCost;
        @SerializedName("reinstate_mortgage")
        @Expose
        private String reinstateMortgage;
        /**
         * This Object field is separate from total_delinquent_bills and the per-utility delinquent
         * Strings, and no code keeps them in step.
         */
        @SerializedName("delinquent_bills")
        @Expose
        private Object delinquentBills;
        /**
         * Object, like investor_profit and net_sell below, so all three follow the runtime-type
         * rules described at interest_rate.
         */
        @SerializedName("additional_expenses")
        @Expose
        private Object additionalExpenses;
        @SerializedName("investor_profit")
        @Expose
        private Object investorProfit;
        @SerializedName("net_sell")
        @Expose
        private Object netSell;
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
        @SerializedName("monthly_hoa")
        @Expose
        private String monthlyHoa;
        @SerializedName("monthly_piti")
        @Expose
        private String monthlyPiti;
        /**
         * Read as sent, not derived from the water, gas, electric, yard and other bill fields. If
         * those are changed through setters, this value keeps its old text unless it is set as
         * well.
         */
        @SerializedName("total_utility_bills")
        @Expose
        private String totalUtilityBills;
        /**
         * A separate key from monthly_expenses; the two are independent Strings.
         */
        @SerializedName("total_monthly_expenses")
        @Expose
        private String totalMonthlyExpenses;
        @SerializedName("actual_sale_price")
        @Expose
        private String actualSalePrice;
        @SerializedName("average_offer")
        @Expose
        private String averageOffer;
        @SerializedName("commission")
        @Expose
        private String commission;
        @SerializedName("realtor_commission")
        @Expose
        private String realtorCommission;
        @SerializedName("closing_cost")
        @Expose
        private String closingCost;
        /**
         * Held under its own key beside closing_cost, and fix_holding_cost likewise sits beside
         * holding_cost. The paired fields share no code, so setting one leaves the other
         * unchanged.
         */
        @SerializedName("fix_closing_cost")
        @Expose
        private String fixClosingCost;
        @SerializedName("holding_cost")
        @Expose
        private String holdingCost;
        @SerializedName("fix_holding_cost")
        @Expose
        private String fixHoldingCost;
        /**
         * A count kept as a String, so a JSON 45 arrives as "45" and needs Integer.parseInt, which
         * throws on text like "45.0".
         */
        @SerializedName("days_on_market")
        @Expose
        private String daysOnMarket;
        /**
         * Like the other totals, it is never computed here from commission, closing cost or
         * holding cost.
         */
        @SerializedName("total_selling_expenses")
        @Expose
        private String totalSellingExpenses;
        @SerializedName("delinquent_water_bills")
        @Expose
        private String delinquentWaterBills;
        @SerializedName("delinquent_gas_bills")
        @Expose
        private String delinquentGasBills;
        @SerializedName("delinquent_electric_bills")
        @Expose
        private String delinquentElectricBills;
        /**
         * The only Model field named in snake_case, so its accessors are
         * getDelinquent_yard_maintenance_bills and setDelinquent_yard_maintenance_bills; the JSON
         * key comes from the annotation either way.
         */
        @SerializedName("delinquent_yard_maintenance_bills")
        @Expose
        private String delinquent_yard_maintenance_bills;
        @SerializedName("property_bills")
        @Expose
        private String propertyBills;
        @SerializedName("other_delinquent_bills")
        @Expose
        private String otherDelinquentBills;
        @SerializedName("total_delinquent_bills")
        @Expose
        private String totalDelinquentBills;
        /**
         * Follows the same Integer rules as item_id. One bad value here makes the whole fromJson
         * call throw, so no partially filled MortgageView comes back.
         */
        @SerializedName("created_at")
        @Expose
        private Integer createdAt;
        @SerializedName("modified_at")
        @Expose
        private Integer modifiedAt;
        /**
         * Gson matches fields by key, so neither the order of fields here nor the order of keys in
         * the JSON matters.
         */
        @SerializedName("monthly_pmi")
        @Expose
        private String monthlyPmi;

        /**
         * Returns the boxed value; assigning it to an int when the key was absent unboxes null and
         * throws NullPointerException.
         */
        public Integer getItemId() {
            return itemId;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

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

        /**
         * Returns the raw Object unchanged. For JSON 4.5, (Double) getInterestRate() works, but
         * (String) getInterestRate() throws ClassCastException.
         */
        public Object getInterestRate() {
            return interestRate;
        }

        /**
         * Accepts any object. When Gson writes the model back it serialises the runtime type, so a
         * String set here goes out quoted and a Double unquoted.
         */
        public void setInterestRate(Object interestRate) {
            this.interestRate = interestRate;
        }

        public Object getTerms() {
            return terms;
        }

        public void setTerms(Object terms) {
            this.terms = terms;
        }

        public Object getAmortizationRate() {
            return amortizationRate;
        }

        public void setAmortizationRate(Object amortizationRate) {
            this.amortizationRate = amortizationRate;
        }

        public String getMonthlyExpenses() {
            return monthlyExpenses;
        }

        public void setMonthlyExpenses(String monthlyExpenses) {
            this.monthlyExpenses = monthlyExpenses;
        }

        public String getMonthlyHoa() {
            return monthlyHoa;
        }

        public void setMonthlyHoa(String monthlyHoa) {
            this.monthlyHoa = monthlyHoa;
        }

        public String getMonthlyPiti() {
            return monthlyPiti;
        }

        public void setMonthlyPiti(String monthlyPiti) {
            this.monthlyPiti = monthlyPiti;
        }

        /**
         * Same Object rules as getInterestRate; String.valueOf on the result of an absent key
         * gives the text "null", not an empty string.
         */
        public Object getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(Object salePrice) {
            this.salePrice = salePrice;
        }

        public Object getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(Object totalCost) {
            this.totalCost = totalCost;
        }

        public String getReinstateMortgage() {
            return reinstateMortgage;
        }

        public void setReinstateMortgage(String reinstateMortgage) {
            this.reinstateMortgage = reinstateMortgage;
        }

        public Object getDelinquentBills() {
            return delinquentBills;
        }

        public void setDelinquentBills(Object delinquentBills) {
            this.delinquentBills = delinquentBills;
        }

        public Object getAdditionalExpenses() {
            return additionalExpenses;
        }

        public void setAdditionalExpenses(Object additionalExpenses) {
            this.additionalExpenses = additionalExpenses;
        }

        public Object getInvestorProfit() {
            return investorProfit;
        }

        public void setInvestorProfit(Object investorProfit) {
            this.investorProfit = investorProfit;
        }

        public Object getNetSell() {
            return netSell;
        }

        public void setNetSell(Object netSell) {
            this.netSell = netSell;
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

        public String getTotalUtilityBills() {
            return totalUtilityBills;
        }

        public void setTotalUtilityBills(String totalUtilityBills) {
            this.totalUtilityBills = totalUtilityBills;
        }

        public String getTotalMonthlyExpenses() {
            return totalMonthlyExpenses;
        }

        public void setTotalMonthlyExpenses(String totalMonthlyExpenses) {
            this.totalMonthlyExpenses = totalMonthlyExpenses;
        }

        public String getActualSalePrice() {
            return actualSalePrice;
        }

        public void setActualSalePrice(String actualSalePrice) {
            this.actualSalePrice = actualSalePrice;
        }

        public String getAverageOffer() {
            return averageOffer;
        }

        public void setAverageOffer(String averageOffer) {
            this.averageOffer = averageOffer;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getRealtorCommission() {
            return realtorCommission;
        }

        public void setRealtorCommission(String realtorCommission) {
            this.realtorCommission = realtorCommission;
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

        public String getDaysOnMarket() {
            return daysOnMarket;
        }

        public void setDaysOnMarket(String daysOnMarket) {
            this.daysOnMarket = daysOnMarket;
        }

        public String getTotalSellingExpenses() {
            return totalSellingExpenses;
        }

        public void setTotalSellingExpenses(String totalSellingExpenses) {
            this.totalSellingExpenses = totalSellingExpenses;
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

        public String getTotalDelinquentBills() {
            return totalDelinquentBills;
        }

        public void setTotalDelinquentBills(String totalDelinquentBills) {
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

        public String getMonthlyPmi() {
            return monthlyPmi;
        }

        public void setMonthlyPmi(String monthlyPmi) {
            this.monthlyPmi = monthlyPmi;
        }

        public String getDelinquent_yard_maintenance_bills() {
            return delinquent_yard_maintenance_bills;
        }

        public void setDelinquent_yard_maintenance_bills(String delinquent_yard_maintenance_bills) {
            this.delinquent_yard_maintenance_bills = delinquent_yard_maintenance_bills;
        }

        /**
         * Returns only the fix_closing_cost text; the closing_cost value has its own getter,
         * getClosingCost.
         */
        public String getFixClosingCost() {
            return fixClosingCost;
        }

        public void setFixClosingCost(String fixClosingCost) {
            this.fixClosingCost = fixClosingCost;
        }

        public String getFixHoldingCost() {
            return fixHoldingCost;
        }

        public void setFixHoldingCost(String fixHoldingCost) {
            this.fixHoldingCost = fixHoldingCost;
        }

    }

}
