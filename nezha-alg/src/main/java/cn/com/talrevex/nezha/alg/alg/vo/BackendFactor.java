/*
 * Holds a budget type with two Double values, a factor and a budget ratio, each set and read
 * through plain accessors with no default or check; every field is null until its setter runs.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

public class BackendFactor {
    private Long budgetType;
    private Double backendFactor;
    private Double budgetRatio;

    public void setBackendFactor(Double backendFactor){
        this.backendFactor = backendFactor;
    }

    public void setBudgetRatio(Double budgetRatio){this.budgetRatio = budgetRatio;}

    public void setBudgetType(Long budgetType){this.budgetType = budgetType;}

    public Double getBackendFactor(){return backendFactor;}

    public Double getBudgetRatio(){return budgetRatio;}

    public Long getBudgetType(){return budgetType;}
}
