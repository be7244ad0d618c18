/*
 * Holds click and convert counts, both starting at zero, with Lombok-generated accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advertsupport;

import lombok.Data;

@Data
public class SupportDataAdd {
    private Long click = 0L;
    private Long convert = 0L;
}
