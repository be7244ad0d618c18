package cn.com.talrevex.intersection.service.biz.entity.credits;

import lombok.Data;

/**
 * Row of tb_phone_attribution, keyed by the 7-digit phone prefix.
 */
@Data
public class PhoneAttributionEntity {

    private Long id;

    private String phone;

    private String supplier;

    private String province;

    private String city;
}
