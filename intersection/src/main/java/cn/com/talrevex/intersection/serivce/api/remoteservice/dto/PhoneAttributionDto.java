package cn.com.talrevex.intersection.serivce.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Attribution of a phone number: phone holds the 7-digit prefix it is kept under.
 */
@Data
public class PhoneAttributionDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phone;

    private String supplier;

    private String province;

    private String city;
}
