package cn.com.talrevex.nezha.compute.core.model.ps

import cn.com.talrevex.nezha.compute.core.model.local.LocalModel
import org.apache.spark.mllib.linalg.{SparseMatrix, SparseVector}

/** A parameter-server model: the model id and the parameters held. */
class PsModel(val psModelId: String, val localModel: LocalModel) extends Serializable

/** A named matrix of a parameter-server model. */
class PsMatrix(val psModelId: String, val name: String, val matrix: SparseMatrix) extends Serializable

/** A named vector of a parameter-server model. */
class PsVector(val psModelId: String, val name: String, val vector: SparseVector) extends Serializable
