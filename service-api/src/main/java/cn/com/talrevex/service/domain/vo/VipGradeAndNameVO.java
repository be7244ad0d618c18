package cn.com.talrevex.service.domain.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * One VIP grade of an app's VIP configuration with its display name.
 */
@Data
public class VipGradeAndNameVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long grade;
    private String name;

    public VipGradeAndNameVO(Long grade, String name) {
        this.grade = grade;
        this.name = name;
    }
}
