package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * v2 recommendation request: consumer, app, activity, request facts, inner strategy parameters
 * and the candidate adverts. The nested parts start out empty so callers can fill them in.
 */
@Data
public class ReqAdvertNewDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private ConsumerDto consumerDto = new ConsumerDto();
    private AppDto appDto = new AppDto();
    private AdvertActivityDto advertActivityDto = new AdvertActivityDto();
    private RequestDto requestDto = new RequestDto();
    private InnerDto innerDto;
    private List<AdvertNewDto> advertList;
}
