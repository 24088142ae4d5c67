/* Stand-in for the DBFlow ORM (not served by the Maven registry here): conditions joined with AND. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLOperator condition) {
        if (condition != null) {
            conditions.add(condition);
        }
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    /** The values of the ? placeholders in getQuery(), in order. */
    public String[] getArgs() {
        List<String> args = new ArrayList<>();
        appendArgs(args);
        return args.toArray(new String[0]);
    }

    @Override
    public void appendArgs(List<String> args) {
        for (SQLOperator condition : conditions) {
            condition.appendArgs(args);
        }
    }

    /** Empty for no conditions; a nested group is put in parentheses. */
    @Override
    public String getQuery() {
        StringBuilder sb = new StringBuilder();
        for (SQLOperator condition : conditions) {
            if (condition instanceof ConditionGroup && ((ConditionGroup) condition).isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            if (condition instanceof ConditionGroup) {
                sb.append('(').append(condition.getQuery()).append(')');
            } else {
                sb.append(condition.getQuery());
            }
        }
        return sb.toString();
    }
}
