/*
 * Represents a filter as an OR of conjunctive clauses kept in one list. or concatenates another
 * form's clauses, while and distributes the clauses pairwise and keeps only non-empty
 * conjunctions. A null list and an empty list are both degenerate, and equality and hashing follow
 * the list's elements in order.
 */
package com.alibaba.lindorm.client.core.compile;

import com.alibaba.lindorm.client.core.expression.ComparisonExpression;
import com.alibaba.lindorm.client.core.expression.NotExistExpression;
import com.alibaba.lindorm.client.core.meta.LColumn;
import com.alibaba.lindorm.client.exception.IllegalDataException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Different to logical expression, disjunctive normal form expression is a
 * just union of {@link ConjunctiveClause} list. For example:
 * <li>It is (expr1 OR expr2 OR expr3)</li>
 * Where expr1,expr2,expr3 are {@link ConjunctiveClause}.
 * 
 */
public class DisjunctiveNormalForm {

    /**
     * Null until a constructor or the first and/or call sets it; empty after an and in which every
     * pairwise conjunction was empty.
     */
    private List<ConjunctiveClause> conjunctiveClauses;

    public DisjunctiveNormalForm() {
    }

    public DisjunctiveNormalForm(List<ConjunctiveClause> conjunctiveClauses) {
        this.conjunctiveClauses = conjunctiveClauses;
    }

    public DisjunctiveNormalForm(LColumn column, ComparisonExpression expression)
            throws IllegalDataException {
        this.conjunctiveClauses = Collections
                .singletonList(new ConjunctiveClause(column, expression));
    }

    public DisjunctiveNormalForm(LColumn column, NotExistExpression expression) {
        this.conjunctiveClauses = Collections
                .singletonList(new ConjunctiveClause(column, expression));
    }

    /**
     * Appends the other form's clauses after this one's. The argument's clause list must be
     * non-null.
     */
    public void or(DisjunctiveNormalForm dnf) {
        if (conjunctiveClauses == null) {
            conjunctiveClauses = new ArrayList<ConjunctiveClause>(
                    dnf.conjunctiveClauses.size());
        }
        conjunctiveClauses.addAll(dnf.conjunctiveClauses);
    }

    /**
     * The first and on a null list copies the other form's clauses. Later calls take the cross
     * product, for example (A OR B) and (C) becomes (A∧C) OR (B∧C).
     */
    public void and(DisjunctiveNormalForm dnf) {
        if (conjunctiveClauses == null) {
            conjunctiveClauses = new ArrayList<ConjunctiveClause>(
                    dnf.conjunctiveClauses);
        } else {
            // An empty clause list stays empty, because any product with it has no terms.
            if( conjunctiveClauses.isEmpty()) return;
            List<ConjunctiveClause> newConjunctiveClauses = new ArrayList<ConjunctiveClause>(
                    conjunctiveClauses.size() * dnf.conjunctiveClauses.size());
            for (ConjunctiveClause clause : conjunctiveClauses) {
                for (ConjunctiveClause otherClause : dnf.conjunctiveClauses) {
                    ConjunctiveClause result = clause.and(otherClause);
                    if (!result.isEmpty()) {
                        newConjunctiveClauses.add(result);
                    }
                }
            }
            conjunctiveClauses = newConjunctiveClauses;
        }
    }

    public List<ConjunctiveClause> getConjunctiveClauses() {
        return conjunctiveClauses;
    }

    public boolean isDegenerate() {
        return conjunctiveClauses == null || conjunctiveClauses.isEmpty();
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0; otherwise the hash uses the same 31-based fold as
        // List.hashCode, consistent with equals below.
        if (conjunctiveClauses == null)
            return 0;
        int result = 1;
        for (ConjunctiveClause conjunctiveClause : conjunctiveClauses) {
            result = (result * 31) + conjunctiveClause.hashCode();
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DisjunctiveNormalForm))
            return false;
        DisjunctiveNormalForm other = (DisjunctiveNormalForm) obj;
        if (conjunctiveClauses == null)
            return other.conjunctiveClauses == null;
        return conjunctiveClauses.equals(other.conjunctiveClauses);
    }
}
