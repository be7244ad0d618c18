package cn.com.talrevex.nezha.compute.mllib

import cn.com.talrevex.nezha.compute.biz.app.SparseFMWithFTRLApp
import cn.com.talrevex.nezha.compute.core.model.local.LocalModel
import cn.com.talrevex.nezha.compute.core.util.MathUtil
import cn.com.talrevex.nezha.compute.core.vo.Feature
import cn.com.talrevex.nezha.compute.mllib.ffm.ftrl.SparseFFMWithFTRL
import cn.com.talrevex.nezha.compute.biz.bo.ModelBo
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.{FM, FMFTRL, computeAuc}
import org.junit.Assert._
import org.junit.Test

/** FM prediction and the FTRL update of the online FM jobs (and the FFM latent gradients). */
class FMFTRLTest {

  private def feature(ids: Int*): Feature = new Feature(10, ids.toArray, Array.fill(ids.size)(1.0), null)

  private def model(): FMFTRL = new FMFTRL().setModelId("t").setAlpha(0.1).setBeta(1.0).setLambda1(1e-6).setLambda2(1.0)
    .setDim(10).setFacotrNum(2).setLocalModel(FMFTRL.searchLocalModel(Array(feature(1, 2, 3, 4)), 10, 2))

  @Test
  def predictIsSigmoidOfBiasLinearAndPairTerms(): Unit = {
    val fm = new FM(10, 1, 0.5, Map(1 -> 0.2, 2 -> -0.1), Map(0 -> Map(1 -> 0.3, 2 -> 0.4)))
    // 0.5 + 0.2 - 0.1 + 0.3 * 0.4 (the one pair)
    assertEquals(MathUtil.sigmoid(0.72), fm.predict(feature(1, 2)), 1e-6)
    // an id without weights adds nothing
    assertEquals(MathUtil.sigmoid(0.72), fm.predict(feature(1, 2, 7)), 1e-6)
  }

  @Test
  def trainingMovesPredictionsTowardTheLabels(): Unit = {
    val m = model()
    val pos = feature(1, 2)
    val neg = feature(3, 4)
    val before = (m.predict(pos, 0.0, false), m.predict(neg, 0.0, false))
    val data = (1 to 50).flatMap(_ => Seq((1.0, pos), (0.0, neg)))
    SparseFMWithFTRLApp.trainLocal(m, data, 4)
    assertTrue(m.predict(pos, 0.0, false) > before._1 + 0.1)
    assertTrue(m.predict(neg, 0.0, false) < before._2 - 0.1)
    // the exported FM predicts as the FTRL state does
    assertEquals(m.predict(pos, 0.0, false), m.toFM().predict(pos), 1e-6)
  }

  /** Grouped AUC (both copies): a slot of one class has no AUC and stays out of the mean. */
  @Test
  def slotAucLeavesOutSlotsOfOneClass(): Unit = {
    val preds = java.util.Arrays.asList[java.lang.Double](0.9, 0.1, 0.8, 0.7)
    val labels = java.util.Arrays.asList[Integer](1, 0, 1, 1)
    val slots = java.util.Arrays.asList("a", "a", "b", "b")
    assertEquals(1.0, computeAuc.calSlotAuc(preds, labels, slots).get("SAUC").doubleValue, 1e-9)
    assertEquals(1.0, ModelBo.calSlotAuc(preds, labels, slots).get("SAUC").doubleValue, 1e-9)
  }

  @Test
  def pullTemplateStartsEachFactorAtItsOwnValues(): Unit = {
    val vz = FMFTRL.searchLocalModel(Array(feature(1, 2, 3, 4)), 10, 2).getMatrix(FMFTRL.v_z).toMap
    assertEquals(Set(1, 2, 3, 4), vz(0).keySet)
    assertNotEquals(vz(0), vz(1))
  }

  @Test
  def incrementModelHoldsWhatTheUpdatesAdded(): Unit = {
    val m = model()
    val start: LocalModel = FMFTRL.searchLocalModel(Array(feature(1, 2, 3, 4)), 10, 2)
    SparseFMWithFTRLApp.trainLocal(m, Seq((1.0, feature(1, 2)), (0.0, feature(3, 4))), 1)
    val incr = m.getIncrLocalModel(2)
    // live state = start state + increments, for the bias and for a linear weight
    assertEquals(start.getValue(FMFTRL.w0_z) + incr.getValue(FMFTRL.w0_z), m.w0LocalZ, 1e-9)
    assertEquals(incr.getVector(FMFTRL.w_n).toMap(1), m.wLocalN(1), 1e-9)
    assertTrue(incr.getVector(FMFTRL.w_n).toMap(1) > 0)
    // ids the batch did not touch get no increment
    assertFalse(incr.getVector(FMFTRL.w_n).toMap.contains(7))
  }

  @Test
  def ffmLatentGradientsOfEveryPairAreKept(): Unit = {
    // ids 1, 2, 3 in fields A, B, C; vLocal(field)(k)(id) is the latent vector of id towards field
    val v = Map("A" -> Map(0 -> Map(2 -> 0.5, 3 -> 0.25)), "B" -> Map(0 -> Map(1 -> 0.1, 3 -> 0.3)),
      "C" -> Map(0 -> Map(1 -> 0.2, 2 -> 0.4)))
    val g = SparseFFMWithFTRL.getVectorGradLoss(new Feature(10, Array(1, 2, 3), Array(1.0, 1.0, 1.0), Array("A", "B", "C")), 1, v, 1.0, 0.0)
    // the gradient of id i towards field F is the latent vector of F's id towards i's field
    assertEquals(Map("A" -> Map(0 -> Map(2 -> 0.1, 3 -> 0.2)), "B" -> Map(0 -> Map(1 -> 0.5, 3 -> 0.4)),
      "C" -> Map(0 -> Map(1 -> 0.25, 2 -> 0.3))), g)
  }
}
