package cn.com.talrevex.nezha.compute.biz.vo

import cn.com.talrevex.nezha.compute.api.dto.AdvertCtrStatDto

import scala.beans.BeanProperty

/**
  * One advert ctr statistic and the dimensions it belongs to.
  */
class AdvertCtrStatVo extends Serializable {
  @BeanProperty var advertId: String = _
  @BeanProperty var advertType: String = _
  @BeanProperty var advertStatDimType: String = _
  @BeanProperty var statDimId: String = _
  @BeanProperty var statIntervalId: String = _
  @BeanProperty var advertCtrStatDto: AdvertCtrStatDto = _
}
