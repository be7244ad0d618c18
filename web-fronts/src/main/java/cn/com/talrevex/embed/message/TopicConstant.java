/*
 * Spring bean exposing the topic name from property dew.topic.order.sellingPoint.data.sync; with
 * no default given, the property must be defined.
 */
package cn.com.talrevex.embed.message;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TopicConstant {

    @Value("${dew.topic.order.sellingPoint.data.sync}")
    private String sellingPointInformationChangeTopic;
    public String getSellingPointInformationChangeTopic() {
        return sellingPointInformationChangeTopic;
    }
}
