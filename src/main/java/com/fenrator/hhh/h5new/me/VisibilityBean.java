/*
 * Holds one visibility setting: a type string and two lists of strings, managements and employees.
 */
package com.fenrator.hhh.h5new.me;

import java.util.List;

public class VisibilityBean {
    public String visibilityType;

    public static class visibilityRulesBean {
        public List<String> managements;
        public List<String> employees;
    }
    public visibilityRulesBean visibilityRules;
}
