/*
 * Gson-mapped travel program record holding account and program identifiers, approval flags, raw
 * date strings, a list of remaining budgets and a list of validation questions. Budget lookups
 * scan remainingBudgets by allowanceType against the TOTAL_BUDGET to JOURNEY_BUDGET codes.
 * getBudget() combines the six per-type lookups to pick the budget with the smallest amount.
 * ValidationQuestion keeps a client-side answer and validity flag next to its JSON fields, and
 * RemainingBudget maps its type to a string resource for display. All three classes are
 * Serializable and compare by value over their fields.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.ralvirex.premiumapp3.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class GetTravelProgramContent implements Serializable {

    @SerializedName("AccountId")
    long accountId;

    @SerializedName("AccountName")
    String accountName;

    @SerializedName("CabExchangeIdentifier")
    String cabExchangeIdentifier;

    @SerializedName("Description")
    String description;

    @SerializedName("Id")
    long id;

    /**
     * Returns the TravelProgramId field, which is separate from the field read under the "Id" key;
     * both take part in equals and hashCode.
     */
    public long getTravelProgramId() {
        return travelProgramId;
    }

    @SerializedName("Name")
    String name;

    @SerializedName("RequireApproval")
    boolean requireApproval;

    @SerializedName("RequireApprovalIfLimitSurpassed")
    boolean requireApprovalIfLimitSurpassed;

    @SerializedName("TravelProgramId")
    long travelProgramId;

    /**
     * May be null when the key is absent from the JSON; every budget lookup below checks for null
     * and empty before scanning.
     */
    @SerializedName("RemainingBudgets")
    ArrayList<RemainingBudget> remainingBudgets;

    /**
     * Null or empty when the program has no questions; hasValidationQuestions() covers both cases.
     */
    @SerializedName("ValidationQuestions")
    ArrayList<ValidationQuestion> validationQuestions;

    /**
     * Start and end dates stay as the raw JSON strings; nothing in this class parses them.
     */
    @SerializedName("StartDate")
    String startDate;

    @SerializedName("EndDate")
    String endDate;

    public long getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Gson matches the JSON values "1" to "5" through the SerializedName annotations, so
     * reordering the constants does not change parsing.
     */
    public enum AnswerMode {

        @SerializedName("1")
        FreeType,
        @SerializedName("2")
        Exact,
        @SerializedName("3")
        Select,
        @SerializedName("4")
        ExactHidden,
        @SerializedName("5")
        Regex

    }

    private String getTotalBalance() {
        return getBalance(TOTAL_BUDGET);
    }

    private String getYearlyBalance() {
        return getBalance(YEARLY_BUDGET);
    }

    private String getMonthlyBalance() {
        return getBalance(MONTHLY_BUDGET);
    }

    private String getWeeklyBalance() {
        return getBalance(WEEKLY_BUDGET);
    }

    private String getDailyBalance() {
        return getBalance(DAILY_BUDGET);
    }

    private String getJourneyBalance() {
        return getBalance(JOURNEY_BUDGET);
    }

    private RemainingBudget getTotalBudget() {
        return getBudget(TOTAL_BUDGET);
    }

    private RemainingBudget getYearlyBudget() {
        return getBudget(YEARLY_BUDGET);
    }

    private RemainingBudget getMonthlyBudget() {
        return getBudget(MONTHLY_BUDGET);
    }

    private RemainingBudget getWeeklyBudget() {
        return getBudget(WEEKLY_BUDGET);
    }

    private RemainingBudget getDailyBudget() {
        return getBudget(DAILY_BUDGET);
    }

    private RemainingBudget getJourneyBudget() {
        return getBudget(JOURNEY_BUDGET);
    }

    /**
     * Linear scan that returns the first budget whose allowanceType equals type, so if the list
     * holds two entries of one type only the earlier is seen. Returns null for a null or empty
     * list and for a type that is not present.
     */
    private RemainingBudget getBudget(int type) {
        if (remainingBudgets == null || remainingBudgets.isEmpty()) {
            return null;
        }

        for (RemainingBudget budget : remainingBudgets) {
            if (budget.allowanceType == type) {
                return budget;
            }
        }

        return null;
    }

    /**
     * Same scan as getBudget(int) but yields the matched entry's amountFormatted, which can itself
     * be null, so a null result does not separate a missing budget from an unformatted one.
     */
    private String getBalance(int type) {

        if (remainingBudgets == null || remainingBudgets.isEmpty()) {
            return null;
        }

        for (RemainingBudget budget : remainingBudgets) {
            if (budget.allowanceType == type) {
                return budget.amountFormatted;
            }
        }

        return null;

    }

    /**
     * Allowance type codes compared with RemainingBudget.allowanceType and switched on in
     * getDisplayString(); a value outside 1 to 6 matches none of the per-type lookups.
     */
    public static final int TOTAL_BUDGET = 1;
    public static final int YEARLY_BUDGET = 2;
    public static final int MONTHLY_BUDGET = 3;
    public static final int WEEKLY_BUDGET = 4;
    public static final int DAILY_BUDGET = 5;
    public static final int JOURNEY_BUDGET = 6;

    /**
     * Picks the budget with the smallest remaining amount among the six known types, ignoring
     * entries whose amount is null. Candidates are added journey first and total last, and
     * Collections.sort is stable, so equal amounts keep that order and a tie favours the narrower
     * period. Example: journey 20.0, monthly 15.5 and total 100.0 give the monthly budget; journey
     * 10.0 and daily 10.0 give the journey budget. Returns null when no candidate remains.
     */
    public RemainingBudget getBudget() {

        // filter out the budget we need to display

        List<RemainingBudget> budgets = new ArrayList<>();

        // Each getter runs a fresh scan of the list. The null checks must stay ahead of add,
        // because the sort unboxes amount.
        if (getJourneyBudget() != null && getJourneyBudget().amount != null) budgets.add(getJourneyBudget());
        if (getDailyBudget() != null && getDailyBudget().amount != null) budgets.add(getDailyBudget());
        if (getWeeklyBudget() != null && getWeeklyBudget().amount != null) budgets.add(getWeeklyBudget());
        if (getMonthlyBudget() != null && getMonthlyBudget().amount != null) budgets.add(getMonthlyBudget());
        if (getYearlyBudget() != null && getYearlyBudget().amount != null) budgets.add(getYearlyBudget());
        if (getTotalBudget() != null && getTotalBudget().amount != null) budgets.add(getTotalBudget());


        if (budgets.isEmpty()) {
            return null;
        } else {

            // sort in ascending order and display that budget

            Collections.sort(budgets, (o1, o2) -> Float.compare(o1.amount, o2.amount));

            return budgets.get(0);
        }
    }

    /**
     * True as soon as any entry has a non-null amount, whatever its type. It can therefore return
     * true while getBudget() returns null, when the only amounts belong to types outside 1 to 6.
     */
    public boolean hasBalance() {
        if (remainingBudgets == null || remainingBudgets.isEmpty()) {
            return false;
        }

        for (RemainingBudget budget : remainingBudgets) {
            if (budget.amount != null) {
                return true;
            }
        }

        return false;
    }

    public ArrayList<ValidationQuestion> getValidationQuestions() {
        return validationQuestions;
    }

    public boolean hasValidationQuestions() {
        return validationQuestions != null && !validationQuestions.isEmpty();
    }

    /**
     * One validation question: answer, answerMode, question and answers come from JSON, while
     * setAnswer and setValid let the client record a response.
     */
    public static class ValidationQuestion implements Serializable {

        @SerializedName("Answer")
        String answer;

        @SerializedName("AnswerMode")
        AnswerMode answerMode;

        @SerializedName("Id")
        long id;

        @SerializedName("Question")
        String question;

        @SerializedName("Answers")
        ArrayList<String> answers;

        /**
         * Read from the ValidationField key and used here only in equals and hashCode.
         */
        @SerializedName("ValidationField")
        long ValidationField;

        /**
         * Not mapped to JSON; it stays null until setValid is called, so it can hold true, false
         * or unset.
         */
        private Boolean valid;

        public AnswerMode getAnswerMode() {
            return answerMode;
        }

        public String getQuestion() {
            return question;
        }

        public ArrayList<String> getAnswers() {
            return answers;
        }

        public long getId() {
            return id;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public Boolean getValid() {
            return valid;
        }

        public void setValid(Boolean valid) {
            this.valid = valid;
        }

        /**
         * Compares every field, including the mutable answer and valid, so setAnswer or setValid
         * changes equality and the hash code. A question held in a hash-based collection must not
         * be changed in place, or it can no longer be found.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ValidationQuestion that = (ValidationQuestion) o;
            return id == that.id &&
                    ValidationField == that.ValidationField &&
                    Objects.equals(answer, that.answer) &&
                    answerMode == that.answerMode &&
                    Objects.equals(question, that.question) &&
                    Objects.equals(answers, that.answers) &&
                    Objects.equals(valid, that.valid);
        }

        @Override
        public int hashCode() {
            return Objects.hash(answer, answerMode, id, question, answers, ValidationField, valid);
        }

    }

    /**
     * One remaining allowance: the numeric amount drives ordering in getBudget(), the preformatted
     * string is what getAmount() returns, and rides is only compared in equals and hashCode.
     */
    public static class RemainingBudget implements Serializable {

        @SerializedName("AllowanceType")
        int allowanceType;

        /**
         * Boxed so that an absent amount stays null; getBudget() and hasBalance() treat a null
         * amount as no balance.
         */
        @SerializedName("Amount")
        Float amount;

        @SerializedName("AmountFormatted")
        String amountFormatted;

        @SerializedName("Rides")
        int rides;

        /**
         * Returns the formatted text, not the numeric amount field.
         */
        public String getAmount() {
            return amountFormatted;
        }

        public int getType() {
            return allowanceType;
        }

        /**
         * Maps the allowance type to a string resource id. Any code outside 1 to 5, such as 0 or
         * 7, falls through to the journey label.
         */
        public int getDisplayString() {
            switch (getType()) {
                case TOTAL_BUDGET:
                    return R.string.remaining_balance_total;
                case YEARLY_BUDGET:
                    return R.string.remaining_balance_yearly;
                case MONTHLY_BUDGET:
                    return R.string.remaining_balance_monthly;
                case WEEKLY_BUDGET:
                    return R.string.remaining_balance_weekly;
                case DAILY_BUDGET:
                    return R.string.remaining_balance_daily;
                case JOURNEY_BUDGET:
                default:
                    return R.string.remaining_balance_journey;
            }

        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RemainingBudget remainingBudget = (RemainingBudget) o;
            return allowanceType == remainingBudget.allowanceType &&
                    rides == remainingBudget.rides &&
                    Objects.equals(amount, remainingBudget.amount) &&
                    Objects.equals(amountFormatted, remainingBudget.amountFormatted);
        }

        @Override
        public int hashCode() {
            return Objects.hash(allowanceType, amount, amountFormatted, rides);
        }

    }

    /**
     * Value equality over every JSON-mapped field; the nested lists compare element by element
     * using the nested classes' equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GetTravelProgramContent that = (GetTravelProgramContent) o;
        return accountId == that.accountId &&
                id == that.id &&
                requireApproval == that.requireApproval &&
                requireApprovalIfLimitSurpassed == that.requireApprovalIfLimitSurpassed &&
                travelProgramId == that.travelProgramId &&
                Objects.equals(accountName, that.accountName) &&
                Objects.equals(cabExchangeIdentifier, that.cabExchangeIdentifier) &&
                Objects.equals(description, that.description) &&
                Objects.equals(name, that.name) &&
                Objects.equals(remainingBudgets, that.remainingBudgets) &&
                Objects.equals(validationQuestions, that.validationQuestions) &&
                Objects.equals(startDate, that.startDate) &&
                Objects.equals(endDate, that.endDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountId, accountName, cabExchangeIdentifier, description,
                id, name, requireApproval, requireApprovalIfLimitSurpassed,
                travelProgramId, remainingBudgets, validationQuestions, startDate, endDate);
    }
}
