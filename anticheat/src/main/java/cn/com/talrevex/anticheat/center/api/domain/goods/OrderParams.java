package cn.com.talrevex.anticheat.center.api.domain.goods;

import java.io.Serializable;

import lombok.Data;

/**
 * An exchange order that was created or failed.
 */
@Data
public class OrderParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long consumerId;
    private String ip;
}
