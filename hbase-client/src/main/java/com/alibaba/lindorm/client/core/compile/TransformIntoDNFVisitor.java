/*
 * Visits a condition expression tree bottom-up and returns its disjunctive normal form.
 * Comparisons and not-exist checks resolve their column through the table and become single-clause
 * forms. AND nodes distribute their children's forms, and OR nodes concatenate them. IN, NOT IN,
 * EXISTS and row comparisons are rewritten into condition lists of plain comparisons, and those
 * lists are visited again with this same visitor.
 */
package com.alibaba.lindorm.client.core.compile;

import com.alibaba.lindorm.client.core.expression.AndExpression;
import com.alibaba.lindorm.client.core.expression.ComparisonExpression;
import com.alibaba.lindorm.client.core.expression.ExistExpression;
import com.alibaba.lindorm.client.core.expression.Expression;
import com.alibaba.lindorm.client.core.expression.InExpression;
import com.alibaba.lindorm.client.core.expression.NotExistExpression;
import com.alibaba.lindorm.client.core.expression.NotInExpression;
import com.alibaba.lindorm.client.core.expression.OrExpression;
import com.alibaba.lindorm.client.core.expression.RowComparisonExpression;
import com.alibaba.lindorm.client.core.meta.LColumn;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.utils.CompilerUtils;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.ColumnValue;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.dml.ConditionFactory;
import com.alibaba.lindorm.client.dml.ConditionFactory.CompareOp;
import com.alibaba.lindorm.client.dml.ConditionList;
import com.alibaba.lindorm.client.dml.Row;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;

import java.util.List;

/**
 * Transform logical expression to disjunctive normal form expression.
 * 
 * After visiting OrExpression or AndExpression, the logical expressions in its
 * children nodes are directly joined by and/or relation.
 * 
 */
public class TransformIntoDNFVisitor extends
        BaseExpressionVisitor<DisjunctiveNormalForm> {

    /**
     * Used to resolve column keys into column metadata for leaf expressions.
     */
    private final TableMeta table;

    public TransformIntoDNFVisitor(TableMeta table) {
        this.table = table;
    }

    /**
     * Begins from a form with a null clause list, so the first child is copied and each later
     * child is distributed over the result.
     */
    @Override
    public DisjunctiveNormalForm visitLeave(AndExpression node,
            List<DisjunctiveNormalForm> logicalExpressionsInChildren)
            throws LindormException {
        DisjunctiveNormalForm logicalExpression = new DisjunctiveNormalForm();
        for (DisjunctiveNormalForm expression : logicalExpressionsInChildren) {
            logicalExpression.and(expression);
        }
        return logicalExpression;
    }

    @Override
    public DisjunctiveNormalForm visitLeave(OrExpression node,
            List<DisjunctiveNormalForm> logicalExpressionsInChildren)
            throws LindormException {
        // Concatenates the children's clauses in child order.
        DisjunctiveNormalForm logicalExpression = new DisjunctiveNormalForm();
        for (DisjunctiveNormalForm expression : logicalExpressionsInChildren) {
            logicalExpression.or(expression);
        }
        return logicalExpression;
    }

    @Override
    public DisjunctiveNormalForm visit(ComparisonExpression node)
            throws LindormException {
        // Resolves using the node's data type; throwIfHashScan may throw before any form is built.
        LColumn column = table.resolveColumn(node.getColumnKey(),
                node.getDataType());
        CompilerUtils.throwIfHashScan(table, column, node);
        return new DisjunctiveNormalForm(column, node);
    }

    /**
     * EQUAL and NOT_EQUAL turn into per-column comparisons joined by AND or OR. The ordering
     * operators expand into a lexicographic OR. Any other operator returns null.
     */
    @Override
    public DisjunctiveNormalForm visit(RowComparisonExpression node)
            throws LindormException {
        validateRow(node.getRow());
        boolean includeRow = false;
        CompareOp op = node.getOp();
        Expression expression;
        switch (op) {
        case EQUAL:
        case NOT_EQUAL:
            expression = generateSingleCondition(node.getRow()
                    .getColumnValues(), op);
            return expression.accept(this);
        case LESS_OR_EQUAL:
            // Falls through to LESS, with includeRow making only the last column inclusive.
            includeRow = true;
        case LESS:
            expression = generateMultipleConditions(node.getRow()
                    .getColumnValues(), CompareOp.LESS, includeRow);
            return expression.accept(this);
        case GREATER_OR_EQUAL:
            // Falls through to GREATER in the same way.
            includeRow = true;
        case GREATER:
            expression = generateMultipleConditions(node.getRow()
                    .getColumnValues(), CompareOp.GREATER, includeRow);
            return expression.accept(this);
        }
        return null;
    }

    private void validateRow(Row row) throws IllegalRequestException {
        List<ColumnValue> columnValues = row.getColumnValues();
        // A row with no columns is rejected before any rewriting.
        if (columnValues.size() <= 0) {
            throw new IllegalRequestException(
                    "Found empty columns in row comparison expression, "
                            + "you should add at least one column.");
        }
    }

    /**
     * One column gives a single comparison. Several are ANDed for EQUAL and ORed for NOT_EQUAL, so
     * (a,b) != (1,2) becomes a!=1 OR b!=2.
     */
    private Condition generateSingleCondition(List<ColumnValue> columnValues,
            CompareOp op) throws LindormException {
        if (columnValues.size() == 1) {
            return ConditionFactory.compare(columnValues.get(0), op);
        } else {
            ConditionList conditionList = op == CompareOp.NOT_EQUAL ? ConditionFactory
                    .or() : ConditionFactory.and();
            for (ColumnValue columnValue : columnValues) {
                conditionList.add(ConditionFactory.compare(columnValue, op));
            }
            return conditionList;
        }
    }

    /**
     * Expands a lexicographic row comparison. For example, (a,b,c) < (1,2,3) becomes a<1 OR (a=1
     * AND b<2) OR (a=1 AND b=2 AND c<3). With includeRow the last term uses c<=3.
     */
    private Condition generateMultipleConditions(
            List<ColumnValue> columnValues, CompareOp op, boolean includeRow)
            throws LindormException {
        // Only the comparison on the final column switches to the inclusive operator.
        CompareOp lastOp = !includeRow ? op
                : op == CompareOp.LESS ? CompareOp.LESS_OR_EQUAL
                        : CompareOp.GREATER_OR_EQUAL;
        int numColumnValues = columnValues.size();
        if (numColumnValues == 1) {
            return ConditionFactory.compare(columnValues.get(0), lastOp);
        } else {
            ConditionList conditionList = ConditionFactory.or();
            for (int i = 0; i < numColumnValues; i++) {
                if (i == 0) {
                    conditionList.add(ConditionFactory.compare(
                            columnValues.get(i), op));
                } else {
                    ConditionList subConditionList = ConditionFactory.and();
                    for (int j = 0; j < i; j++) {
                        subConditionList
                                .add(ConditionFactory.compare(
                                        columnValues.get(j), CompareOp.EQUAL));
                    }
                    subConditionList.add(ConditionFactory.compare(
                            columnValues.get(i),
                            i != (numColumnValues - 1) ? op : lastOp));
                    conditionList.add(subConditionList);
                }
            }
            return conditionList;
        }
    }

    @Override
    public DisjunctiveNormalForm visit(InExpression node)
            throws LindormException {
        // Rewrites IN as an OR of equality comparisons on the same column, one per value.
        List<Object> values = node.getValues();
        if (values != null && !values.isEmpty()) {
            ColumnKey columnKey = node.getColumnKey();
            Condition condition;
            ConditionList or = ConditionFactory.or();
            for (Object value : values) {
                or.add(ConditionFactory.compare(columnKey.getFamily(),
                        columnKey.getQualifier(), CompareOp.EQUAL, value));
            }
            condition = or;
            return condition.accept(this);
        } else {
            throw new IllegalRequestException(
                    "Found null or empty values in IN expression, "
                            + "you should add at least one value.");
        }
    }

    @Override
    public DisjunctiveNormalForm visit(NotInExpression node)
            throws LindormException {
        // Rewrites NOT IN as an AND of NOT_EQUAL comparisons, one per value.
        List<Object> values = node.getValues();
        if (values != null && !values.isEmpty()) {
            ColumnKey columnKey = node.getColumnKey();
            Condition condition;
            ConditionList and = ConditionFactory.and();
            for (Object value : values) {
                and.add(ConditionFactory.compare(columnKey.getFamily(),
                        columnKey.getQualifier(), CompareOp.NOT_EQUAL, value));
            }
            condition = and;
            return condition.accept(this);
        } else {
            throw new IllegalRequestException(
                    "Found null or empty values in NOT IN expression, "
                            + "you should add at least one value.");
        }
    }

    @Override
    public DisjunctiveNormalForm visit(NotExistExpression node)
            throws LindormException {
        // Resolved without a data type, unlike comparison leaves.
        LColumn column = table.resolveColumn(node.getColumnKey());
        return new DisjunctiveNormalForm(column, node);
    }

    // Expand the column existence into (IS NOT null) OR (IS null).
    @Override
    public DisjunctiveNormalForm visit(ExistExpression node)
            throws LindormException {
        ColumnKey columnKey = node.getColumnKey();
        ConditionList or = ConditionFactory.or(ConditionFactory.compare(
                columnKey.getFamily(), columnKey.getQualifier(),
                CompareOp.IS_NOT, null), ConditionFactory.compare(
                columnKey.getFamily(), columnKey.getQualifier(), CompareOp.IS,
                null));
        // Visiting the list with this visitor builds the form from its two comparisons.
        return or.accept(this);
    }
}
