package cn.com.talrevex.intersection.serivce.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * One IP range of the IP library, from lowIp to highIp, under its unique code.
 */
@Data
public class IpLibraryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long code;

    private String lowIp;

    private String highIp;

    private String country;

    private String province;

    private String city;

    private String isp;

    /**
     * Dotted IPv4 address to its number, a.b.c.d = a*2^24 + b*2^16 + c*2^8 + d.
     */
    public static Long convertIpLong(String ip) {
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("not an IPv4 address: " + ip);
        }
        long result = 0;
        for (String part : parts) {
            int b = Integer.parseInt(part);
            if (b < 0 || b > 255) {
                throw new IllegalArgumentException("not an IPv4 address: " + ip);
            }
            result = (result << 8) | b;
        }
        return result;
    }
}
