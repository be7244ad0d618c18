/*
 * Request model, documented through Swagger annotations, for logging a Geetest verification: the
 * application, the id of a goods, developer goods, platform coupon or ad coupon record, its type
 * code, the consumer and the verification result. required = true only marks fields in the
 * generated API docs; the bean checks nothing, and its boxed fields stay null when left out.
 */
package cn.com.talrevex.embed.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("极验日志记录对象参数")
public class GeetestEntity {

    @ApiModelProperty(value = "应用id", required = true)
    private Long appId;
    @ApiModelProperty(value = "商品、开发者商品、平台券、广告券的主键id", required = true)
    private Long id;
    @ApiModelProperty(value = "商品类型", required = true)
    private Integer type;
    @ApiModelProperty(value = "用户id", required = true)
    private Long consumerId;
    @ApiModelProperty(value = "极验验证结果", required = true)
    private Integer verifyResult;


    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(Long consumerId) {
        this.consumerId = consumerId;
    }

    public Integer getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(Integer verifyResult) {
        this.verifyResult = verifyResult;
    }
}
