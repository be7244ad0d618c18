/*
 * Lombok @Data holder for one idea's id, price, price type, ecpm.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly2;

import lombok.Data;

@Data
public class AdxIdeaDo {
    private Long ideaId;
    private Double price;
    private Long priceType;
    private Double ecpm;

}
