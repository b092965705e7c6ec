/*
 * Describes one entry of an ItemMedalRule list: a condition value, groupId, isSum, mrId and a
 * ruleAction string.
 */
package com.draravex.o2o.model;

public class MedalRule {
    /**
     * Every field is a boxed type, so unset values read as null rather than 0, and callers that
     * unbox them must check for null first.
     */
    private Integer condition;

    private Integer groupId;

    private Integer isSum;

    private Integer mrId;

    private String ruleAction;

    public Integer getCondition() {
        return condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getIsSum() {
        return isSum;
    }

    public void setIsSum(Integer isSum) {
        this.isSum = isSum;
    }

    public Integer getMrId() {
        return mrId;
    }

    public void setMrId(Integer mrId) {
        this.mrId = mrId;
    }

    public String getRuleAction() {
        return ruleAction;
    }

    public void setRuleAction(String ruleAction) {
        this.ruleAction = ruleAction;
    }
}
