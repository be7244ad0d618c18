/*
 * Serializable holder of three int counts; Lombok @Data generates accessors and equality, and any
 * count never set stays zero.
 */
package cn.com.talrevex.nezha.alg.model.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * @title: CodeSizeDo
 */
@Data
public class CodeSizeDo implements Serializable {
    public int singleSize;

    public int multiSize;
    
    public int floatSize;
}
