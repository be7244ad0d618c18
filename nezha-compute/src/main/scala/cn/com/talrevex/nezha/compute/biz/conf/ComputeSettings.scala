package cn.com.talrevex.nezha.compute.biz.conf

import java.util.Properties

/**
  * Settings of the compute jobs (hosts, ports, paths): a system property of the same name wins over
  * the classpath file /compute.properties.
  */
object ComputeSettings {

  private lazy val props: Properties = {
    val p = new Properties()
    val in = getClass.getResourceAsStream("/compute.properties")
    if (in != null) try p.load(in) finally in.close()
    p
  }

  def get(key: String): String = {
    val v = System.getProperty(key)
    if (v != null) v else props.getProperty(key)
  }

  def get(key: String, default: String): String = Option(get(key)).getOrElse(default)

  def getInt(key: String, default: Int): Int = Option(get(key)).map(_.trim.toInt).getOrElse(default)
}
