package cn.com.talrevex.nezha.compute.biz.ps

import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import cn.com.talrevex.nezha.compute.biz.constant.model.ModelConstant
import cn.com.talrevex.nezha.compute.biz.dto.PsModelBaseInfo
import cn.com.talrevex.nezha.compute.biz.enums.hbase.HbaseOpsEnum
import cn.com.talrevex.nezha.compute.core.model.local.{LocalMatrix, LocalModel, LocalVector}
import org.apache.hadoop.hbase.util.Bytes

/**
  * Client of the parameter server: the parameters of a model kept in an HBase table (setting
  * hbase.ps.table, family "p"). Values are stored as longs of value * MULTIPLES so that pushes of
  * increments are atomic HBase increments. Row keys: "<model>#<name>#<id / parSize>" with one
  * column per id (vectors), per "id:factor" (matrices) or "v" (scalars); "<model>#info" holds the
  * model shape.
  *
  * pull fetches the entries the search model names (pull(search, true) / pullAll: every stored
  * entry of the names the search model holds); where the server has no entry, the search model's
  * own value is kept (a start value). getLocalModel returns what the last pull fetched.
  */
class PsAgent(val psModelId: String, val parSize: Int, dim: Int, factorNum: Int) extends Serializable {

  def this(psModelId: String) = this(psModelId, ModelConstant.MODEL_PAR_SIZE, 0, 0)

  def this(psModelId: String, parSize: Int, dim: Int) = this(psModelId, parSize, dim, 0)

  private val table = ComputeSettings.get("hbase.ps.table", "compute_ps")
  private val family = "p"
  private var localModel: LocalModel = new LocalModel(null, null, null)

  if (dim > 0) saveBaseInfoIfAbsent(dim, factorNum)

  private def saveBaseInfoIfAbsent(dim: Int, factorNum: Int): Unit = {
    if (HbaseStore.getRows(table, family, Seq(infoRow)).isEmpty) {
      HbaseStore.put(table, family, Map(infoRow -> Map("dim" -> Bytes.toBytes(dim), "factorNum" -> Bytes.toBytes(factorNum),
        "parSize" -> Bytes.toBytes(parSize))))
    }
  }

  private def infoRow = s"$psModelId#info"

  private def row(name: String, id: Int): String = s"$psModelId#$name#${id / math.max(parSize, 1)}"

  /** The stored shape of the model (dim and factorNum 0 when none is stored). */
  def getBaseInfo(): PsModelBaseInfo = {
    val info = new PsModelBaseInfo
    info.setPsModelId(psModelId)
    HbaseStore.getRows(table, family, Seq(infoRow)).get(infoRow).foreach { cols =>
      cols.get("dim").foreach(v => info.setDim(Bytes.toInt(v)))
      cols.get("factorNum").foreach(v => info.setFactorNum(Bytes.toInt(v)))
      cols.get("parSize").foreach(v => info.setParSize(Bytes.toInt(v)))
    }
    info
  }

  def getLocalModel(): LocalModel = localModel

  def pullAll(search: LocalModel): Unit = pull(search, true)

  def pull(search: LocalModel, all: Boolean): Unit = {
    val values = Option(search.valueMap).getOrElse(Map()).map { case (name, start) =>
      val r = s"$psModelId#$name"
      name -> HbaseStore.getRows(table, family, Seq(r)).get(r).flatMap(_.get("v")).map(PsAgent.toDouble).getOrElse(start)
    }
    val vectors = Option(search.vectorMap).getOrElse(Map()).map { case (name, v) =>
      val start = v.toMap
      val stored = readCells(name, start.keys, all).map { case (q, x) => q.toInt -> x }
      val size = if (v.vector == null) 0 else v.vector.size
      val merged = if (all) start ++ stored else start.map { case (id, s) => id -> stored.getOrElse(id, s) }
      name -> LocalVector.toLocalVector(size, merged)
    }
    val matrices = Option(search.matrixMap).getOrElse(Map()).map { case (name, m) =>
      val start = m.toMap
      val ids = start.values.flatMap(_.keys).toSet
      val stored = readCells(name, ids, all)
      var merged = start
      stored.foreach { case (q, x) =>
        val Array(id, f) = q.split(":").map(_.toInt)
        if (all || start.get(f).exists(_.contains(id))) merged += (f -> (merged.getOrElse(f, Map[Int, Double]()) + (id -> x)))
      }
      val rows = if (m.matrix == null) 0 else m.matrix.numRows
      val cols = if (m.matrix == null) 0 else m.matrix.numCols
      name -> LocalMatrix.toLocalMatrix(rows, cols, merged)
    }
    localModel = new LocalModel(values, vectors, matrices)
  }

  /** qualifier -> value of the name's stored cells: those of the ids' partitions, or every partition. */
  private def readCells(name: String, ids: Iterable[Int], all: Boolean): Map[String, Double] = {
    val rows = if (all) HbaseStore.scanPrefix(table, family, s"$psModelId#$name#")
    else HbaseStore.getRows(table, family, ids.map(row(name, _)).toSeq)
    rows.values.flatten.map { case (q, v) => q -> PsAgent.toDouble(v) }.toMap
  }

  /** Adds an increment model to the stored values; partNums is how many writes it is split into. */
  def push(incr: LocalModel, partNums: Int): Unit = write(incr, HbaseOpsEnum.INCREMENT, partNums)

  def push(model: LocalModel, ops: HbaseOpsEnum): Unit = write(model, ops, 1)

  /** Overwrites the stored values with the model's (a model with no stored shape takes its matrices' shape). */
  def pushAll(model: LocalModel): Unit = {
    Option(model).flatMap(m => Option(m.matrixMap)).flatMap(_.values.find(_.matrix != null))
      .foreach(m => saveBaseInfoIfAbsent(m.matrix.numRows, m.matrix.numCols))
    write(model, HbaseOpsEnum.INSERT_AND_UPDATE, 1)
  }

  private def write(model: LocalModel, ops: HbaseOpsEnum, partNums: Int): Unit = {
    if (model == null) return
    var cells = Map[String, Map[String, Long]]()
    def add(r: String, q: String, v: Double): Unit = cells += (r -> (cells.getOrElse(r, Map()) + (q -> PsAgent.toLong(v))))
    Option(model.valueMap).getOrElse(Map()).foreach { case (name, v) => add(s"$psModelId#$name", "v", v) }
    Option(model.vectorMap).getOrElse(Map()).foreach { case (name, v) => v.toMap.foreach { case (id, x) => add(row(name, id), id.toString, x) } }
    Option(model.matrixMap).getOrElse(Map()).foreach { case (name, m) =>
      m.toMap.foreach { case (f, col) => col.foreach { case (id, x) => add(row(name, id), s"$id:$f", x) } }
    }
    val parts = cells.toSeq.grouped(math.max(1, math.ceil(cells.size.toDouble / math.max(partNums, 1)).toInt))
    parts.foreach { part =>
      if (ops == HbaseOpsEnum.INCREMENT) HbaseStore.increment(table, family, part.toMap)
      else HbaseStore.put(table, family, part.toMap.map { case (r, cs) => r -> cs.map { case (q, v) => q -> Bytes.toBytes(v) } })
    }
  }
}

object PsAgent {
  /** Fixed-point scale of the stored values. */
  val MULTIPLES: Double = 1e8

  def toLong(v: Double): Long = math.round(v * MULTIPLES)

  def toDouble(b: Array[Byte]): Double = Bytes.toLong(b) / MULTIPLES
}
