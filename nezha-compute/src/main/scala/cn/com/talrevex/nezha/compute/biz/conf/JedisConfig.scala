package cn.com.talrevex.nezha.compute.biz.conf

/**
  * Where one Redis pool connects: host, port, password (null = none), database and timeout (ms).
  */
case class JedisConfig(host: String, port: Int, password: String, database: Int, timeout: Int = 3000) {

  /** The pool named `name`: settings redis.<name>.{host,port,password,database}, defaults from redis.*. */
  def this(name: String) = this(
    ComputeSettings.get(s"redis.$name.host", ComputeSettings.get("redis.host", "127.0.0.1")),
    ComputeSettings.getInt(s"redis.$name.port", ComputeSettings.getInt("redis.port", 6379)),
    ComputeSettings.get(s"redis.$name.password", ComputeSettings.get("redis.password")),
    ComputeSettings.getInt(s"redis.$name.database", 0))
}
