/*
 * A distinct request type adding nothing to RecallChannelRequest's own members.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

public class ExploreRequest extends RecallChannelRequest {

}
