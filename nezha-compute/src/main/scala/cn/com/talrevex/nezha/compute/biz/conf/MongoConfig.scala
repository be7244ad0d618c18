package cn.com.talrevex.nezha.compute.biz.conf

import scala.beans.BeanProperty

/**
  * Where the model store (MongoDB) is: connection string and database.
  */
class MongoConfig(@BeanProperty val uri: String, @BeanProperty val databaseName: String) extends Serializable
