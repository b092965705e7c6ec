/*
 * Holds two nested maps of ItemMedalRule objects, each keyed first by one string and then by
 * another, and only stores and returns them as given.
 */
package com.draravex.o2o.model;

import java.util.Map;

public class RuleGroups {

    private Map<String, Map<String, ItemMedalRule>> groupRules;
    private Map<String, Map<String, ItemMedalRule>> rules;


    public Map<String, Map<String, ItemMedalRule>> getGroupRules() {
        return groupRules;
    }

    public void setGroupRules(Map<String, Map<String, ItemMedalRule>> groupRules) {
        this.groupRules = groupRules;
    }

    public Map<String, Map<String, ItemMedalRule>> getRules() {
        return rules;
    }

    public void setRules(Map<String, Map<String, ItemMedalRule>> rules) {
        this.rules = rules;
    }
}
