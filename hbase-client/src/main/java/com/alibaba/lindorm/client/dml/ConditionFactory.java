/*
 * A static factory that turns column names, operators and values into Condition objects for
 * filtering gets and scans, and builds AND/OR lists that combine them. Each String overload
 * converts names with Bytes.toBytes and otherwise passes them straight to the same expression
 * constructor as its byte[] twin. Overloads without a family hand only the qualifier on. Any
 * checking of operators and values happens in the expression constructors, which is why most
 * methods declare checked exceptions.
 */
package com.alibaba.lindorm.client.dml;

import com.alibaba.lindorm.client.core.expression.AndExpression;
import com.alibaba.lindorm.client.core.expression.ComparisonExpression;
import com.alibaba.lindorm.client.core.expression.ExistExpression;
import com.alibaba.lindorm.client.core.expression.InExpression;
import com.alibaba.lindorm.client.core.expression.NotExistExpression;
import com.alibaba.lindorm.client.core.expression.NotInExpression;
import com.alibaba.lindorm.client.core.expression.OrExpression;
import com.alibaba.lindorm.client.core.expression.RowComparisonExpression;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;

/**
 * column或column value的过滤条件工厂<br>
 * 可以通过and()，or()来组合多个过滤条件
 */
public class ConditionFactory {

    /** 比较运算符. */
    public static enum CompareOp {
        /** 小于 */
        LESS,
        /** 小于等于 */
        LESS_OR_EQUAL,
        /** 等于 */
        EQUAL,
        /** 不等于 */
        NOT_EQUAL,
        /** 大于等于 */
        GREATER_OR_EQUAL,
        /** 大于 */
        GREATER,
        /** IS */
        IS,
        /** IS NOT */
        IS_NOT;

        /**
         * Maps an ordinal back to an operator by declaration order, so reordering the constants
         * changes what stored or sent ordinals mean. There are 8 constants, so ordinal 8 or a
         * negative value fails, and the array error is wrapped in a RuntimeException.
         */
        public static CompareOp valueOf(int ordinal) {
            try {
                return values()[ordinal];
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }

        /**
         * IS and IS_NOT are the two operators that test for null. A null op throws
         * NullPointerException from op.equals.
         */
        public static boolean isNullValueOp(CompareOp op) {
            return op.equals(IS) || op.equals(IS_NOT);
        }
    }

    /** 行存在性条件. */
    public static enum RowExistenceCondition {
        /** 忽略 */
        IGNORE,
        /** 行应该存在 */
        EXPECT_EXIST,
        /** 行不应该存在 */
        EXPECT_NOT_EXIST,
    }

    /**
     * Returns an empty AND list.
     */
    public static ConditionList and() {
        return new AndExpression();
    }

    /**
     * The conditions are handed to the AndExpression constructor, which can reject them with
     * IllegalRequestException.
     */
    public static ConditionList and(Condition... conditions) throws IllegalRequestException {
        return new AndExpression(conditions);
    }

    /**
     * Returns an empty OR list.
     */
    public static ConditionList or() {
        return new OrExpression();
    }

    /**
     * The conditions are handed to OrExpression, which can reject them with
     * IllegalRequestException.
     */
    public static ConditionList or(Condition... conditions) throws IllegalRequestException {
        return new OrExpression(conditions);
    }

    /**
     * 为该列构造比较过滤条件
     *
     * @param columnName
     * @param op
     * @param value
     * @return
     * @throws LindormException
     */
    public static Condition compare(byte[] columnName, CompareOp op, Object value)
                                                                                  throws LindormException {
        // The byte[] name is passed unchanged, with no family.
        return new ComparisonExpression(
            columnName, op, value);
    }

    /**
     * 为该列构造比较过滤条件
     *
     * @param columnName
     * @param op
     * @param value
     * @return
     * @throws LindormException
     */
    public static Condition compare(String columnName, CompareOp op, Object value)
                                                                                  throws LindormException {
        // Encodes the name with Bytes.toBytes, then behaves like the byte[] overload.
        return new ComparisonExpression(
            Bytes.toBytes(columnName), op, value);
    }

    /**
     * 为该列构造比较过滤条件
     *
     * @param familyName
     * @param columnName
     * @param op
     * @param value
     * @return
     * @throws LindormException
     */
    public static Condition compare(byte[] familyName, byte[] columnName, CompareOp op, Object value)
                                                                                                     throws LindormException {
        // Family and qualifier bytes go to ComparisonExpression unchanged.
        return new ComparisonExpression(
            familyName, columnName, op, value);
    }

    /**
     * 为该列构造比较过滤条件
     *
     * @param familyName
     * @param columnName
     * @param op
     * @param value
     * @return
     * @throws LindormException
     */
    public static Condition compare(String familyName, String columnName, CompareOp op, Object value)
                                                                                                     throws LindormException {
        // Both names are encoded with Bytes.toBytes first.
        return new ComparisonExpression(
            Bytes.toBytes(familyName), Bytes.toBytes(columnName), op, value);
    }

    /**
     * 根据ColumnValue构造比较过滤条件
     *
     * @param columnValue
     * @param op
     * @return
     * @throws LindormException
     */
    public static Condition compare(ColumnValue columnValue, CompareOp op)
                                                                          throws LindormException {
        // The column key and the compared value both come from the given ColumnValue.
        return new ComparisonExpression(
            columnValue, op);
    }

    /**
     * 根据Row构造比较过滤条件.
     *
     * @param row
     * @param op
     * @return
     */
    public static Condition compare(Row row, CompareOp op) {
        // Compares a whole Row with a RowComparisonExpression. This path declares no checked
        // exception.
        return new RowComparisonExpression(
            row, op);
    }

    /**
     * 构造包含过滤条件
     * <p>
     * 例如：family，qualifer，值为 v1,v2,v3,......,那么，"family:qualifer in (v1, v2, v3)"
     *
     * @param columnName
     * @param values
     * @return
     * @throws LindormException
     */
    public static Condition in(String columnName, Object... values) throws LindormException {
        // The varargs array of candidate values is handed to InExpression as is.
        return new InExpression(
            Bytes.toBytes(columnName), values);
    }

    public static Condition in(byte[] columnName, Object... values) throws LindormException {
        // Passes the byte[] name and the values array without change.
        return new InExpression(
            columnName, values);
    }

    /**
     * (同上)
     *
     * @param familyName
     * @param columnName
     * @param values
     * @return
     * @throws LindormException
     */
    public static Condition in(String familyName, String columnName, Object... values)
                                                                                      throws LindormException {
        // Encodes both names, then builds the same InExpression as the byte[] family form.
        return new InExpression(
            Bytes.toBytes(familyName), Bytes.toBytes(columnName), values);
    }

    public static Condition in(byte[] familyName, byte[] columnName, Object... values)
                                                                                      throws LindormException {
        // Family, qualifier and values go to InExpression unchanged.
        return new InExpression(
            familyName, columnName, values);
    }

    /**
     * 不包含过滤条件
     * <p>
     * 例如：family，qualifer，值为 v1,v2,v3,......,那么，"family:qualifer not in (v1, v2, v3)"
     *
     * @param columnName
     * @param values
     * @return
     * @throws LindormException
     */
    public static Condition notIn(String columnName, Object... values) throws LindormException {
        // Mirrors in(String, ...) but builds a NotInExpression.
        return new NotInExpression(
            Bytes.toBytes(columnName), values);
    }

    public static Condition notIn(byte[] columnName, Object... values) throws LindormException {
        // Passes the byte[] name and values to NotInExpression unchanged.
        return new NotInExpression(
            columnName, values);
    }

    /**
     * (同上)
     *
     * @param familyName
     * @param columnName
     * @param values
     * @return
     * @throws LindormException
     */
    public static Condition notIn(String familyName, String columnName, Object... values)
                                                                                         throws LindormException {
        // Encodes both names before building the NotInExpression.
        return new NotInExpression(
            Bytes.toBytes(familyName), Bytes.toBytes(columnName), values);
    }

    public static Condition notIn(byte[] familyName, byte[] columnName, Object... values)
                                                                                         throws LindormException {
        // Family, qualifier and values go to NotInExpression unchanged.
        return new NotInExpression(
            familyName, columnName, values);
    }

    public static Condition notExist(String columnName) {
        // Delegates to the byte[] overload after encoding.
        return ConditionFactory.notExist(Bytes.toBytes(columnName));
    }

    public static Condition notExist(byte[] columnName) {
        // Builds a NotExistExpression with no family and no value.
        return new NotExistExpression(
            columnName);
    }

    public static Condition notExist(String familyName, String columnName) {
        // Encodes both names and delegates to the byte[] family overload.
        return ConditionFactory.notExist(Bytes.toBytes(familyName), Bytes.toBytes(columnName));
    }

    public static Condition notExist(byte[] familyName, byte[] columnName) {
        return new NotExistExpression(
            familyName, columnName);
    }

    public static Condition exist(String columnName) {
        // Delegates to the byte[] overload after encoding.
        return ConditionFactory.exist(Bytes.toBytes(columnName));
    }

    public static Condition exist(byte[] columnName) {
        // Builds an ExistExpression with no family and no value.
        return new ExistExpression(
            columnName);
    }

    public static Condition exist(String familyName, String columnName) {
        // Encodes both names and delegates to the byte[] family overload.
        return ConditionFactory.exist(Bytes.toBytes(familyName), Bytes.toBytes(columnName));
    }

    public static Condition exist(byte[] familyName, byte[] columnName) {
        return new ExistExpression(
            familyName, columnName);
    }
}
