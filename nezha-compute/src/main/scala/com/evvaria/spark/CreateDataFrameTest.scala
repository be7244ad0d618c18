/*
 * Builds a one-column string DataFrame locally from a Java list of Rows, collects it to the
 * driver, then prints all rows and the smallest value with its class name.
 */
package com.evvaria.spark

import org.apache.spark.sql.types.{StringType, StructField, StructType}
import org.apache.spark.sql.{Row, SparkSession}

object CreateDataFrameTest {
  def main(args: Array[String]): Unit = {
    val spark = SparkSession.builder().appName(this.getClass.getSimpleName).master("local").getOrCreate()
    // 通过StructType指定每个字段的schema
    val schema = StructType(
      List(
        StructField("time", StringType)
      )
    )
    // 元素类型设置为Row,每一行构成一个Row,而整个“表格”相当于Row的列表
    val dataList = new java.util.ArrayList[Row]()
    dataList.add(Row("2021-01-22 00:3"))
    dataList.add(Row("2021-01-22 00:1"))
    dataList.add(Row("2021-01-22 01:2"))
    dataList.add(Row("2021-01-23 00:3"))

    // Each Row is matched to the schema by position, so every Row must hold exactly one string.
    val df = spark.createDataFrame(dataList, schema)
    val pt = df.collect()
    println("pt: " + pt.mkString("Array(", ", ", ")"))
    // Sorting compares whole strings, so "2021-01-22 00:1" comes first; with no rows, tmp(0) would
    // throw.
    val tmp = pt.map(x => x.get(0).toString).sorted
    println("tmp: " + tmp(0))
    print(tmp(0).getClass.getSimpleName)
  }
}
