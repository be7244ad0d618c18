package cn.com.talrevex.nezha.compute.biz.utils.conf

/**
  * Loads classpath properties files once and hands out the loaded copy.
  */
class ConfigFactory private () {

  private val loaded = scala.collection.mutable.Map[String, ConfProperties]()

  def getConfigProperties(path: String): ConfProperties = synchronized {
    loaded.getOrElseUpdate(path, new ConfProperties(path))
  }
}

object ConfigFactory {
  private lazy val instance = new ConfigFactory()

  def getInstance(): ConfigFactory = instance
}
