/*
 * Appends a DataFrame's word and vector columns into the given Hive table under partition dt,
 * creating a dt-partitioned ORC table first if absent. Registering the data as "tmp_table"
 * replaces any same-named view in the session.
 */
package cn.com.talrevex.nezha.compute.biz.bo

import org.apache.spark.sql.{DataFrame, SparkSession}

object HiveBo {

  def saveWordVector2Hive(session: SparkSession, data: DataFrame, tableName: String, dt: String): Unit = {
    data.createOrReplaceTempView("tmp_table")
    val sqlCreateTable =  s"create table if not exists $tableName( " +
      "word string comment ''," +
      "vector string comment '' " +
      " )partitioned by (dt string comment '') stored as orc "
    val sqlInsert = s"insert into $tableName partition(dt='$dt') select word,vector from tmp_table"
    println("sql_create_table="+sqlCreateTable)
    session.sql(sqlCreateTable)
    println("sql_insert="+sqlInsert)
    session.sql(sqlInsert)
  }

}
