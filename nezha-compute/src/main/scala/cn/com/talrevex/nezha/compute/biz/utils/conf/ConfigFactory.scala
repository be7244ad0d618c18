package cn.com.talrevex.nezha.compute.biz.utils.conf

import scala.collection.JavaConverters._

/**
  * Loads classpath properties files once and hands out the loaded copy; a system property of the
  * same name wins over the file's value.
  */
class ConfigFactory private () {

  private val loaded = scala.collection.mutable.Map[String, ConfProperties]()

  def getConfigProperties(path: String): ConfProperties = synchronized {
    loaded.getOrElseUpdate(path, {
      val p = new ConfProperties(path)
      p.stringPropertyNames().asScala.foreach(k => Option(System.getProperty(k)).foreach(p.setProperty(k, _)))
      p
    })
  }
}

object ConfigFactory {
  private lazy val instance = new ConfigFactory()

  def getInstance(): ConfigFactory = instance
}
