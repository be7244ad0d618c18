package cn.com.talrevex.intersection.service.biz.entity.credits;

import lombok.Data;

/**
 * Row of tb_ip_library: one IP range under its unique code.
 */
@Data
public class IpLibraryEntity {

    private Long id;

    private Long code;

    private String lowIp;

    private String highIp;

    private String country;

    private String province;

    private String city;

    private String isp;
}
