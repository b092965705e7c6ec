/*
 * Pairs a list of MedalRule entries with a boxed andCondition flag that may be null; nothing here
 * evaluates or combines the rules.
 */
package com.draravex.o2o.model;

import java.util.List;

public class ItemMedalRule {
    private Boolean andCondition;

    private List<MedalRule> ruleArray;

    public Boolean getAndCondition() {
        return andCondition;
    }
    public void setAndCondition(Boolean andCondition) {
        this.andCondition = andCondition;
    }
    public List<MedalRule> getRuleArray() {
        return ruleArray;
    }
    public void setRuleArray(List<MedalRule> ruleArray) {
        this.ruleArray = ruleArray;
    }
}
