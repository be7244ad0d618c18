/*
 * Compiles a disjunctive normal form of row conditions into a list of interval queries over the
 * primary key. compile passes each conjunctive clause through generate, which turns its leading
 * primary key columns into a prefix query. It drops clauses with a null-valued leading key column
 * and prefix queries that have no prefixes. optimize then groups prefixes by filter info, unions
 * overlapping prefixes inside each group, and folds the groups one by one into a sorted list of
 * non-overlapping interval queries. Key ranges shared by several groups carry the filters of every
 * group involved. The table and dnf fields are fixed at construction, and compile reads both.
 */
package com.alibaba.lindorm.client.core.compile;

import com.alibaba.lindorm.client.core.meta.LColumn;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.CompilerUtils;
import com.alibaba.lindorm.client.exception.LindormException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * Transform a user logical expression into disjunctive normal form(DNF) of the
 * expression, sort intervals on prefixes, and then merge some continuous
 * intervals into one interval.
 * 
 */
public class DNFCompiler implements Compilable<List<IntervalQuery>> {

    /**
     * Table metadata handed to CompilerUtils.generatePrefixQuery for every clause.
     */
    private TableMeta table;

    /**
     * May be null, in which case compile scans the whole key space.
     */
    private DisjunctiveNormalForm dnf;

    public DNFCompiler(TableMeta table, DisjunctiveNormalForm dnf) {
        this.table = table;
        this.dnf = dnf;
    }

    /**
     * A null dnf yields one query over EVERYTHING_RANGE, and a degenerate dnf makes generate
     * return null. A dnf whose clauses all get dropped gives an empty list. In both of those cases
     * optimize returns null, so callers of compile must handle a null result.
     */
    @Override
    public List<IntervalQuery> compile() throws LindormException {
        if (dnf == null) {
            // Without a DNF, query the whole range.
            return Collections.singletonList(new IntervalQuery(
                    Interval.EVERYTHING_RANGE));
        }
        List<PrefixQuery> prefixQueries = generate();
        return optimize(prefixQueries);
    }

    /**
     * Returns null for a degenerate DNF and otherwise one prefix query per surviving clause, in
     * clause order. The list is empty when no clause survives.
     */
    public List<PrefixQuery> generate() {
        if (dnf.isDegenerate()) {
            return null;
        }
        List<ConjunctiveClause> conjunctiveClauses = dnf
                .getConjunctiveClauses();
        List<PrefixQuery> prefixQueries = new ArrayList<PrefixQuery>(
                conjunctiveClauses.size());
        for (ConjunctiveClause conjunctiveClause : conjunctiveClauses) {
            PrefixQuery query = generate(table, conjunctiveClause);
            // A null query comes from a null-valued leading key column, and an empty prefix list
            // adds no key range to scan.
            if (query != null && !query.getPrefixes().isEmpty()) {
                prefixQueries.add(query);
            }
        }
        return prefixQueries;
    }

    // Transform single conjunctive clause into prefix query.
    private PrefixQuery generate(TableMeta table,
            ConjunctiveClause expression) {
        // Only the consecutive leading primary key slots shape the prefix. All slots are still
        // passed on, together with that leading subset.
        List<ColumnSlot> columnSlots = expression.getColumnSlots();
        List<ColumnSlot> pkColumns = pickUpConsecutivePKColumns(columnSlots);
        // A leading key slot tested against a null value makes this clause produce no query, so
        // the caller skips it.
        if (checkNullValuesExist(pkColumns)) {
            return null;
        }
        return CompilerUtils.generatePrefixQuery(table, columnSlots, pkColumns);
    }

    /**
     * Returns true at the first null-valued slot; an empty list gives false.
     */
    private boolean checkNullValuesExist(List<ColumnSlot> columnSlots) {
        for (ColumnSlot columnSlot : columnSlots) {
            if (columnSlot.isNullValue())
                return true;
        }
        return false;
    }

    /*
     * Pick up consecutive primary key columns, starting from the first one,
     * whose values are null or a single value. They establish the upper and
     * lower bounds for primary key.
     */
    private List<ColumnSlot> pickUpConsecutivePKColumns(
            List<ColumnSlot> columnSlots) {
        // position is the primary key ordinal expected next. A slot ends the scan if it is not a
        // key column, is not at that ordinal, or holds a range rather than one value or null.
        // Example: key (a,b,c) with slots a=1, b in [2,5), c=3 picks only a, because b is not a
        // single value.
        int position = 0;
        List<ColumnSlot> pkColumns = new ArrayList<ColumnSlot>();
        for (ColumnSlot columnSlot : columnSlots) {
            LColumn column = columnSlot.getColumn();
            Interval interval = columnSlot.getInterval();
            if (!column.isPrimaryKey() || column.getPosition() != position
                    || !(columnSlot.isNullValue() || interval.isSingleValue())) {
                break;
            }
            pkColumns.add(columnSlot);
            position++;
        }
        return pkColumns;
    }

    /*
     * Merge prefix query intervals of the same filter info.
     */
    private List<IntervalQuery> optimize(List<PrefixQuery> prefixQueries) {
        // Propagates as a null result from compile when nothing is left to scan.
        if (prefixQueries == null || prefixQueries.isEmpty()) {
            return null;
        }
        // Group the prefix queries by same filter info.
        Map<QueryFilterInfo, Queue<Interval>> queries = groupByFilterInfo(prefixQueries);
        List<PrefixQuery> mergedPrefixQueries = new ArrayList<PrefixQuery>(
                prefixQueries.size());
        for (Map.Entry<QueryFilterInfo, Queue<Interval>> entry : queries
                .entrySet()) {
            Queue<Interval> prefixes = entry.getValue();
            // The queue hands prefixes out in lower-bound order, which union depends on to merge
            // in a single pass.
            List<Interval> intervals = union(prefixes);
            mergedPrefixQueries.add(new PrefixQuery(intervals, entry.getKey()));
        }
        // Generate interval query from prefix queries. The prefix query now is
        // responsible for filter information.
        return generateIntervalQueries(mergedPrefixQueries);
    }

    /**
     * Each distinct filter info gets its own priority queue. The queue orders intervals with an
     * unbounded lower end first and all others by byte-wise comparison of their lower bounds.
     */
    private Map<QueryFilterInfo, Queue<Interval>> groupByFilterInfo(
            List<PrefixQuery> prefixQueries) {
        Map<QueryFilterInfo, Queue<Interval>> groupByFilterInfo = new HashMap<QueryFilterInfo, Queue<Interval>>();
        for (PrefixQuery prefixQuery : prefixQueries) {
            QueryFilterInfo filterInfo = prefixQuery.getFilterInfo();
            if (!groupByFilterInfo.containsKey(filterInfo)) {
                groupByFilterInfo.put(filterInfo, new PriorityQueue<Interval>(
                        11, new Comparator<Interval>() {

                            @Override
                            public int compare(Interval interval1,
                                    Interval interval2) {
                                // An interval with no lower bound sorts before any bounded one.
                                if (interval1.isLowerUnbound())
                                    return -1;
                                if (interval2.isLowerUnbound())
                                    return 1;
                                return Bytes.compareTo(interval1.getLower(),
                                        interval2.getLower());
                            }
                        }));
            }
            Queue<Interval> intervals = groupByFilterInfo.get(filterInfo);
            intervals.addAll(prefixQuery.getPrefixes());
        }
        return groupByFilterInfo;
    }

    /**
     * Drains the queue in ascending lower order while keeping one running interval. A prefix
     * starting after the running upper closes that interval and starts a new one. A prefix
     * reaching further extends the upper, and a prefix contained in the running interval is
     * absorbed. Example: [a,c) and [b,d) give [a,d); [a,b) and [c,d) give both unchanged. Every
     * emitted interval has an inclusive lower bound.
     */
    private List<Interval> union(Queue<Interval> prefixes) {
        List<Interval> intervals = new ArrayList<Interval>();
        byte[] lower = null;
        byte[] upper = null;
        boolean isUpperInclusive = false;
        while (!prefixes.isEmpty()) {
            Interval prefix = prefixes.poll();
            // Both bounds still null means no prefix has been taken yet, so the first one seeds
            // the running interval.
            if (lower == null && upper == null) {
                lower = prefix.getLower();
                upper = prefix.getUpper();
                isUpperInclusive = prefix.isUpperInclusive();
                continue;
            }
            // Only a strictly greater lower starts a new interval, so [a,b) followed by [b,c)
            // merges into [a,c). Once the running upper is UNBOUND, neither branch runs and every
            // remaining prefix is absorbed.
            if (upper != Interval.UNBOUND
                    && Bytes.compareTo(prefix.getLower(), upper) > 0) {
                intervals.add(Interval.create(lower, true, upper,
                        isUpperInclusive));
                lower = prefix.getLower();
                upper = prefix.getUpper();
                isUpperInclusive = prefix.isUpperInclusive();
            } else if (upper != Interval.UNBOUND
                    && (prefix.isUpperUnbound() || Bytes.compareTo(upper,
                            prefix.getUpper()) <= 0)) {
                // The merged upper is inclusive if the new prefix is inclusive, or if both uppers
                // are equal and the running one was inclusive. Example: [a,c] then [b,c) keeps c
                // inclusive.
                isUpperInclusive = prefix.isUpperInclusive()
                        || (isUpperInclusive && !prefix.isUpperUnbound()
                                && Bytes.compareTo(upper, prefix.getUpper()) == 0);
                upper = prefix.getUpper();
            }
        }
        // Flushes the last running interval; an empty queue returns an empty list.
        if (lower != null && upper != null) {
            intervals.add(Interval.create(lower, true, upper, isUpperInclusive));
        }
        return intervals;
    }

    /*
     * Merge the prefix queries one by one into non-overlapping interval
     * queries.
     */
    private List<IntervalQuery> generateIntervalQueries(
            List<PrefixQuery> prefixQueries) {
        // The first prefix query seeds the list, and each later one is merged in by
        // updateIntervalQueries. An empty input would return null.
        List<IntervalQuery> intervalQueries = null;
        for (PrefixQuery prefixQuery : prefixQueries) {
            intervalQueries = updateIntervalQueries(intervalQueries,
                    prefixQuery);
        }
        return intervalQueries;
    }

    /**
     * Sweep-merges two sorted, non-overlapping lists: the existing interval queries, indexed by i,
     * and this prefix query's intervals, indexed by j. pLower and qLower hold where the unemitted
     * rest of interval i or j starts, and null means that interval has not been touched yet. A
     * range covered by only one side keeps that side's filters, and a range covered by both gets
     * unionFilters of the two.
     */
    private List<IntervalQuery> updateIntervalQueries(
            List<IntervalQuery> intervalQueries, PrefixQuery prefixQuery) {
        List<IntervalQuery> newIntervalQueries = new ArrayList<IntervalQuery>();
        List<Interval> prefixes = prefixQuery.getPrefixes();
        QueryFilterInfo filterInfo = prefixQuery.getFilterInfo();
        // For the first prefix query.
        if (intervalQueries == null) {
            for (Interval prefix : prefixes) {
                newIntervalQueries.add(new IntervalQuery(prefix, filterInfo));
            }
            return newIntervalQueries;
        }
        /*
         * For the following prefix queries. i is for intervalQueries. j is for
         * prefixes.
         */
        int i = 0, j = 0;
        IntervalQuery query = null;
        Interval pInterval = null;
        Interval qInterval = null;
        byte[] pLower = null;
        byte[] qLower = null;
        while (i < intervalQueries.size() || j < prefixes.size()) {
            // With the existing queries used up, the rest of the current prefix and all later
            // prefixes are emitted unchanged.
            if (i >= intervalQueries.size()) {
                // A null qLower means prefix j has not been started, so j is not advanced and the
                // full prefix j is copied by the loop below.
                if (qLower != null) {
                    addTo(newIntervalQueries, qLower, qInterval.getUpper(),
                            qInterval.isUpperInclusive(), filterInfo);
                    j++;
                }
                while (j < prefixes.size())
                    newIntervalQueries.add(new IntervalQuery(prefixes.get(j++),
                            filterInfo));
                break;
            }

            // Both lists still have intervals, so the current pair is compared.
            if (j < prefixes.size()) {
                query = intervalQueries.get(i);
                pInterval = query.getInterval();
                if (pLower == null)
                    pLower = pInterval.getLower();
                qInterval = prefixes.get(j);
                if (qLower == null)
                    qLower = qInterval.getLower();

                // Interval i ends before the rest of prefix j starts, so its remainder is emitted
                // with its own filters alone.
                if (isIntervalOnTheLeft(pInterval, qLower)) {
                    addTo(newIntervalQueries, pLower, pInterval.getUpper(),
                            pInterval.isUpperInclusive(), query.getFilters());
                    i++;
                    pLower = null;
                } else if (isIntervalOnTheLeft(qInterval, pLower)) {
                    addTo(newIntervalQueries, qLower, qInterval.getUpper(),
                            qInterval.isUpperInclusive(), filterInfo);
                    j++;
                    qLower = null;
                } else {
                    // Current two intervals: pInterval, qInterval are must
                    // overlap or equal. Try to split the interval into two
                    // segments and then handle bound between them if can be
                    // excluded.
                    int lowerCompare = Bytes.compareTo(pLower, qLower);
                    if (lowerCompare <= 0) {
                        if (lowerCompare != 0) {
                            addTo(newIntervalQueries, pLower, qLower, false,
                                    query.getFilters());
                        }
                        // Finds which of the overlapping pair ends first; that one is consumed and
                        // the other keeps a shifted lower.
                        int upperCompare = compareUpper(pInterval, qInterval);
                        if (upperCompare <= 0) {
                            addTo(newIntervalQueries, qLower,
                                    pInterval.getUpper(),
                                    pInterval.isUpperInclusive(),
                                    unionFilters(query.getFilters(), filterInfo));
                            if (upperCompare == 0) {
                                j++;
                                qLower = null;
                            } else {
                                // Continue the prefix right after the end of
                                // pInterval.
                                qLower = !pInterval.isUpperInclusive() ? pInterval
                                        .getUpper() : CompilerUtils
                                        .getNextValueByPaddingZeroByte(pInterval
                                                .getUpper());
                            }
                            i++;
                            pLower = null;
                        } else {
                            // The prefix ends first: the overlap up to its upper gets both filter
                            // sets, and interval i resumes right after it.
                            addTo(newIntervalQueries, qLower,
                                    qInterval.getUpper(),
                                    qInterval.isUpperInclusive(),
                                    unionFilters(query.getFilters(), filterInfo));
                            // The same as above.
                            pLower = !qInterval.isUpperInclusive() ? qInterval
                                    .getUpper() : CompilerUtils
                                    .getNextValueByPaddingZeroByte(qInterval
                                            .getUpper());
                            j++;
                            qLower = null;
                        }
                    } else {
                        // Emit the part [qLower, pLower) covered only by the
                        // prefix.
                        addTo(newIntervalQueries, qLower, pLower, false,
                                filterInfo);
                        // Mirrors the branch above with the roles of the prefix and the existing
                        // interval swapped.
                        int upperCompare = compareUpper(qInterval, pInterval);
                        if (upperCompare <= 0) {
                            addTo(newIntervalQueries, pLower,
                                    qInterval.getUpper(),
                                    qInterval.isUpperInclusive(),
                                    unionFilters(query.getFilters(), filterInfo));
                            if (upperCompare == 0) {
                                i++;
                                pLower = null;
                            } else {
                                // The same as above.
                                pLower = !qInterval.isUpperInclusive() ? qInterval
                                        .getUpper() : CompilerUtils
                                        .getNextValueByPaddingZeroByte(qInterval
                                                .getUpper());
                            }
                            j++;
                            qLower = null;
                        } else {
                            addTo(newIntervalQueries, pLower,
                                    pInterval.getUpper(),
                                    pInterval.isUpperInclusive(),
                                    unionFilters(query.getFilters(), filterInfo));
                            // The same as above.
                            qLower = !pInterval.isUpperInclusive() ? pInterval
                                    .getUpper() : CompilerUtils
                                    .getNextValueByPaddingZeroByte(pInterval
                                            .getUpper());
                            i++;
                            pLower = null;
                        }
                    }
                }
            } else {
                // With the prefixes used up, the remainder of a partly emitted interval is
                // flushed. The untouched existing queries are then copied as they are.
                if (pLower != null) {
                    addTo(newIntervalQueries, pLower, pInterval.getUpper(),
                            pInterval.isUpperInclusive(), query.getFilters());
                    i++;
                }
                while (i < intervalQueries.size())
                    newIntervalQueries.add(intervalQueries.get(i++));
                break;
            }
        }
        return newIntervalQueries;
    }

    /**
     * Builds a piece with an inclusive lower and the given upper. Pieces that Interval.create
     * reduces to EMPTY_RANGE are not added.
     */
    private void addTo(List<IntervalQuery> intervalQueries, byte[] lower,
            byte[] upper, boolean upperInclusive, QueryFilterInfo filterInfo) {
        Interval interval = Interval.create(lower, true, upper, upperInclusive);
        if (!interval.equals(Interval.EMPTY_RANGE)) {
            intervalQueries.add(new IntervalQuery(interval, filterInfo));
        }
    }

    /**
     * Same as above, for pieces that carry an existing query's filter list or a unioned list.
     */
    private void addTo(List<IntervalQuery> intervalQueries, byte[] lower,
            byte[] upper, boolean upperInclusive, List<QueryFilterInfo> filters) {
        Interval interval = Interval.create(lower, true, upper, upperInclusive);
        if (!interval.equals(Interval.EMPTY_RANGE)) {
            intervalQueries.add(new IntervalQuery(interval, filters));
        }
    }

    /**
     * True when the interval ends strictly before lower, counting an exclusive upper equal to
     * lower as before. Example: [a,c) against c gives true, [a,c] against c gives false. An
     * unbounded upper, or an UNBOUND lower, never counts as left.
     */
    private boolean isIntervalOnTheLeft(Interval interval, byte[] lower) {
        if (interval.isUpperUnbound() || lower == Interval.UNBOUND) {
            return false;
        }
        int compare = Bytes.compareTo(interval.getUpper(), lower);
        return compare < 0
                || (compare == 0 && !interval.isUpperInclusive());
    }

    /**
     * Orders uppers with unbounded as the largest. For equal bytes an inclusive upper ranks above
     * an exclusive one, so c] against c) gives 1.
     */
    private int compareUpper(Interval interval, Interval otherInterval) {
        if (interval.isUpperUnbound()) {
            return otherInterval.isUpperUnbound() ? 0 : 1;
        }
        if (otherInterval.isUpperUnbound()) {
            return -1;
        }
        int compare = Bytes.compareTo(interval.getUpper(),
                otherInterval.getUpper());
        if (compare != 0) {
            return compare;
        }
        if (interval.isUpperInclusive() == otherInterval.isUpperInclusive()) {
            return 0;
        }
        return interval.isUpperInclusive() ? 1 : -1;
    }

    /**
     * Returns null when filters, filterInfo or its column slots are null. Otherwise it returns a
     * new list holding the existing filters followed by filterInfo, and the input list is left
     * unmodified.
     */
    private List<QueryFilterInfo> unionFilters(List<QueryFilterInfo> filters,
            QueryFilterInfo filterInfo) {
        if (filters == null || filterInfo == null
                || filterInfo.getColumnSlots() == null) {
            return null;
        }
        List<QueryFilterInfo> newFilters = new ArrayList<QueryFilterInfo>(
                filters.size() + 1);
        newFilters.addAll(filters);
        newFilters.add(filterInfo);
        return newFilters;
    }
}
