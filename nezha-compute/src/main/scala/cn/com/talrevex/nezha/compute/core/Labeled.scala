package cn.com.talrevex.nezha.compute.core

import cn.com.talrevex.nezha.compute.core.vo.Feature
import org.apache.spark.mllib.linalg.SparseVector

/** A labelled sample with a coded sparse feature (accessors callable with or without ()). */
class LabeledSparsePoint(labelValue: Double, featureValue: Feature) extends Serializable {
  def label(): Double = labelValue

  def feature(): Feature = featureValue

  override def toString: String = s"LabeledSparsePoint($labelValue,$featureValue)"
}

/** An ESMM sample: the ctr part and, when hasCvr, the cvr part; isBCvr marks a back-conversion sample. */
class LabeledESMMSparsePoint(hasCvrValue: Boolean, isBCvrValue: Boolean, ctr: LabeledSparsePoint, cvr: LabeledSparsePoint)
  extends Serializable {
  def hasCvr(): Boolean = hasCvrValue

  def isBCvr(): Boolean = isBCvrValue

  def ctrLSP(): LabeledSparsePoint = ctr

  def cvrLSP(): LabeledSparsePoint = cvr
}

case class LabeledPoint(label: Double, feature: SparseVector)

case class LabeledPointPairWise(label: Double, sv1: SparseVector, sv2: SparseVector)

case class SlotLabeledPoint(label: Double, feature: SparseVector, slotId: String)

case class LabeledDpFeature(joinLabel: Double, feeLabel: Double, feature: Feature)

case class LabeledSparseDpaFeature(joinCnt: Double, fee: Double, feature: Feature)

/** A labelled sample whose feature is still the raw JSON; labelType tells the sample kind. */
case class LabeledFeature(label: Double, feature: String, labelType: Int)

case class LabeledESMMFeature(ctrLabel: Long, cvrLabel: Long, feature: String, hasCvr: Int, labelType: Int)

case class LabeledESMMDcvrFeature(cvrLabel: Int, dcvrLabel: Int, feature: String)

case class LabeledWeightedDpaFeature(joinCnt: Double, label2: Double, label3: Double, label4: Double, label5: Double,
                                     label6: Double, feature: String)

/** A coded feature value: Spark reads it as a row (field, value, code). */
case class FeatureValue(field: String, value: String, code: Long)

/** A material sample: click label and raw feature JSON. */
case class LabeledMaterialFeature(ctrLabel: Double, feature: String)
