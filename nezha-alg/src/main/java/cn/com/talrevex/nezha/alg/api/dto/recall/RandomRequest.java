package cn.com.talrevex.nezha.alg.api.dto.recall;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Request of the random recall channel: the adverts that may be drawn.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RandomRequest extends RecallChannelRequest {

    private static final long serialVersionUID = 1L;

    private List<Long> advertIds;
}
