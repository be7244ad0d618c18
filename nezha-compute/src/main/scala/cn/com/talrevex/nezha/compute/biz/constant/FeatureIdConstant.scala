package cn.com.talrevex.nezha.compute.biz.constant

/**
  * 特征id常量
  */
object FeatureIdConstant {

  /**
   * Every list here is an immutable List, so order and any duplicates stay exactly as written.
   * This one has 26 ids; f102001 is present in all lists.
   */
  val FEATURE_IDX_CTR_V3_20170804=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f302001",   //content cate
    "f303001",   //content id
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f104001",   //resource
    "f306001"    //xtrgyh
  )

  /**
   * The CTR list above without its last id f306001, so 25 entries in the same order. Every V3 CVR
   * list relates to its CTR partner this way.
   */
  val FEATURE_IDX_CVR_V3_20170804=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f302001",   //content cate
    "f303001",   //content id
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f104001"    //resource
  )

  /**
   * Drops f302001, f303001 and f104001 from the first CTR list; 23 ids remain.
   */
  val FEATURE_IDX_CTR_V3_20170829=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f306001"    //xtrgyh
  )

  /**
   * 22 ids, the CTR list above less f306001.
   */
  val FEATURE_IDX_CVR_V3_20170829=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001"    //推广计划
  )

  /**
   * Holds exactly the same ids, in the same order, as the previous CTR list. Each is its own List,
   * so editing one leaves the other as it is.
   */
  val FEATURE_IDX_CTR_V3_20170914=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f306001"    //xtrgyh
  )

  /**
   * Matches the previous CVR list entry for entry, 22 ids.
   */
  val FEATURE_IDX_CVR_V3_20170914=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001"   //推广计划
  )

  /**
   * Drops the nine ids from f601001 through f609001 that the lists before and after carry. That
   * leaves 14 ids.
   */
  val FEATURE_IDX_CTR_V3_20170925=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f306001"    //xtrgyh
  )

  /**
   * The CTR list above less f306001, 13 ids.
   */
  val FEATURE_IDX_CVR_V3_20170925=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001"   //推广计划
  )

  /**
   * Brings the nine f60x ids back and puts f104001 again just before f306001. Otherwise it matches
   * the CTR list two lists earlier, giving 24 ids.
   */
  val FEATURE_IDX_CTR_V3_20171024=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f104001",    //resource
    "f306001"    //xtrgyh
  )


  /**
   * 23 ids, the CTR list above without f306001, so it ends with f104001.
   */
  val FEATURE_IDX_CVR_V3_20171024=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f104001"    //resource
  )

  /**
   * Inserts f610001 right after f102001 into the previous CTR list, giving 25 ids.
   */
  val FEATURE_IDX_CTR_V3_20171025=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f610001",   //目标cpa
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f104001",    //resource
    "f306001"    //xtrgyh
  )


  /**
   * The same f610001 insert applied to the previous CVR list, giving 24 ids.
   */
  val FEATURE_IDX_CVR_V3_20171025=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f610001",   //目标cpa
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f104001"    //resource
  )

  /**
   * The previous CTR list without f104001, plus f804001 through f807001 at the end. That makes 28
   * ids.
   */
  val FEATURE_IDX_CTR_V4_20171109=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f610001",   //目标cpa
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f306001",    //xtrgyh
    "f804001",
    "f805001",
    "f806001",
    "f807001"
  )

  /**
   * The CTR list above minus its four trailing f80x ids, 24 entries.
   */
  val FEATURE_IDX_CTR_V4_20171109_2=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f610001",   //目标cpa
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f306001"    //xtrgyh
  )

  /**
   * Unlike every V3 CVR list, this one keeps f306001. Its four trailing ids end in 002, where the
   * matching CTR list's end in 001; both lists have 28 entries.
   */
  val FEATURE_IDX_CVR_V4_20171109=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f610001",   //目标cpa
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f306001",    //xtrgyh
    "f804002",
    "f805002",
    "f806002",
    "f807002"
  )

  /**
   * Holds exactly the ids of the _2 CTR list just above, so the CTR and CVR variants here do not
   * differ.
   */
  val FEATURE_IDX_CVR_V4_20171109_2=List(
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f610001",   //目标cpa
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f306001"   //xtrgyh
  )

  /**
   * The previous CVR _2 list with f115001 appended, 25 ids in all. Every earlier entry keeps its
   * position.
   */
  val FEATURE_IDX_B_CVR_V4_20180427=List(               //全球购cvr模型特征
    "f501001",   //appName
    "f201001",   //adspaceId
    "f301001",   //positionId
    "f101001",   //advertId
    "f108001",   //active
    "f106001",   //customCategory
    "f502001",   //os_version
    "f502002",   //model
    "f601001",   //consumer
    "f603001",   //hour
    "f602001",   //view
    "f604001",   //brand
    "f605001",   //wrapper
    "f606001",   //process
    "f607001",   //rotation
    "f608001",   //display
    "f609001",   //dynamic
    "f503001",   //device_vendor
    "f102001",   //account zid
    "f610001",   //目标cpa
    "f505001",   //net_type
    "f611001",   //reserveStr
    "f110001",   //推广计划
    "f306001",    //xtrgyh
    "f115001"     //outPackageId
  )

}
