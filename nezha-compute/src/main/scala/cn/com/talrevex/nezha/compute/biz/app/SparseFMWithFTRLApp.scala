/*
 * Each public entry point turns one source of samples into labelled sparse features and hands them
 * to train (FM) or trainFFM (field-aware FM). Both trainers make a fresh PsAgent for the call,
 * pull only the parameters the batch needs, build a model on the agent's local copy, train and
 * push the increments. Pull must come before the model takes the local model, and push must come
 * after training, or the pushed increments would miss updates. Hyper-parameters come from
 * HParamsConstant per model id, with defaults when none are stored. runOnMsg is the only entry
 * point that fetches its own samples, from PsBo by order id.
 */
package cn.com.talrevex.nezha.compute.biz.app

import cn.com.talrevex.nezha.compute.biz.bo.{PsBo, SampleBo}
import cn.com.talrevex.nezha.compute.biz.constant.feature.FeatureListConstant
import cn.com.talrevex.nezha.compute.biz.constant.model.{HParamsConstant, ModelConstant}
import cn.com.talrevex.nezha.compute.biz.dto.PsModelSample
import cn.com.talrevex.nezha.compute.biz.ps.PsAgent
import cn.com.talrevex.nezha.compute.biz.support.SampleParse
import cn.com.talrevex.nezha.compute.core.{LabeledPoint, LabeledPointPairWise, LabeledSparsePoint, SlotLabeledPoint}
import cn.com.talrevex.nezha.compute.core.vo.Feature
import cn.com.talrevex.nezha.compute.mllib.evaluate.Evaluater
import cn.com.talrevex.nezha.compute.mllib.ffm.ftrl.{FFMFTRLHyperParams, SparseFFMWithFTRL}
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.{FMFTRL, FMFTRLHyperParams, GradLoss, SparseESMMFMWithFTRLBatch}
import org.apache.log4j.Logger
import org.apache.spark.mllib.linalg.SparseVector

import scala.collection.JavaConverters._

/**
  * FM-FTRL training of one batch of samples against the parameter server: pull the parameters the
  * samples touch, run mini-batches of batchSize (log-loss gradient at the logit times learnRatio2,
  * averaged per mini-batch, FTRL increments of z and n), push the increments (split into partNums
  * writes). The variants differ in how the raw samples are parsed (SampleParse).
  */
object SparseFMWithFTRLApp {

  /**
   * Transient and lazy, so the logger is left out of any serialized copy of the object and is
   * created on first use.
   */
  @transient lazy val logger: Logger = Logger.getLogger(getClass)

  /**
   * Option turns a missing (null) entry into the default FMFTRLHyperParams, so a model with no
   * stored settings still trains.
   */
  private def hyper(psModelId: String): FMFTRLHyperParams =
    Option(HParamsConstant.getHParams(psModelId)).getOrElse(FMFTRLHyperParams())

  /**
   * Same fallback for the FFM settings; runWithField also reads its batch size from here.
   */
  private def hyperFFM(psModelId: String): FFMFTRLHyperParams =
    Option(HParamsConstant.getHParamsFFM(psModelId)).getOrElse(FFMFTRLHyperParams())

  /**
   * Carries the MLlib vector's size, indices and values into a Feature; every FM entry point that
   * starts from LabeledPoint or SlotLabeledPoint goes through it.
   */
  private def toFeature(sv: SparseVector): Feature = new Feature(sv.size, sv.indices, sv.values, null)

  /** Trains on (label, feature) points; returns the model after training (null when there is nothing to train). */
  def train(psModelId: String, points: Seq[(Double, Feature)], isReplay: Boolean, partNums: Int,
            negativeSampleRatio: Double, batchSize: Int): FMFTRL = {
    // Drops points whose feature or index array is null; a feature with an empty index array still
    // passes.
    val data = points.filter(p => p._2 != null && p._2.indices != null)
    // With nothing left, no agent is built and nothing is pulled or pushed; the run methods ignore
    // the returned value.
    if (data.isEmpty) return null
    val hp = hyper(psModelId)
    // The first sample's vector size sets the dimension for both the agent and the model, so all
    // samples are expected to share it.
    val dim = data.head._2.size
    val agent = new PsAgent(psModelId, ModelConstant.MODEL_PAR_SIZE, dim, hp.factorNum)
    // searchLocalModel collects what every sample's indices touch, so the pull fetches only those
    // parameters, not the whole model.
    agent.pull(FMFTRL.searchLocalModel(data.map(_._2).toArray, dim, hp.factorNum), false)
    // setLocalModel comes last in the chain, after the pull, so the model starts from the server's
    // current values.
    val model = new FMFTRL().setModelId(psModelId).setAlpha(hp.alpha).setBeta(hp.beta).setLambda1(hp.lambda1)
      .setLambda2(hp.lambda2).setRho1(hp.rho1).setRho2(hp.rho2).setLearnRatio2(hp.learnRatio2)
      .setNegativeSampleRatio(negativeSampleRatio).setBatchSize(batchSize).setDim(dim).setFacotrNum(hp.factorNum)
      .setLocalModel(agent.getLocalModel())
    // The Evaluater returned by trainLocal is only printed there; train discards it.
    trainLocal(model, data, batchSize)
    // The increments are read after every mini-batch has run and are split into partNums parts for
    // the push.
    agent.push(model.getIncrLocalModel(partNums), partNums)
    logger.info(s"$psModelId trained on ${data.size} samples (replay=$isReplay)")
    model
  }

  /** The mini-batch FTRL updates on a loaded model; returns the evaluation of the predictions made before each update. */
  def trainLocal(model: FMFTRL, data: Seq[(Double, Feature)], batchSize: Int): Evaluater = {
    // One Evaluater covers all mini-batches and is printed once at the end.
    val evaluater = new Evaluater()
    // max guards grouped, which rejects a size below 1. Example: 250 samples with batchSize 100
    // give batches of 100, 100 and 50; batchSize 0 gives batches of one sample.
    data.grouped(math.max(batchSize, 1)).foreach { batch =>
      // A fresh GradLoss per mini-batch keeps the mean from mixing gradients of earlier batches.
      val gradLoss = new GradLoss()
      // A set, so an index shared by several samples is updated once per mini-batch.
      var ids = Set[Int]()
      batch.foreach { case (label, feature) =>
        // All samples of a mini-batch are scored with the same parameters, because updates wait
        // until the loop over the batch ends.
        val pred = model.predict(feature, 0.0, true)
        evaluater.add(label, pred, 1.0)
        // pred - label is the log-loss gradient at the logit for a sigmoid output, scaled by
        // learnRatio2. Example: pred 0.8, label 1.0, learnRatio2 0.5 give -0.1.
        val (w0GL, wGL, vGL) = model.getGradLoss((pred - label) * model.learnRatio2, feature, 10.0)
        gradLoss.add(w0GL, wGL, vGL)
        ids ++= feature.indices
      }
      // Averaging makes the step size independent of how many samples the mini-batch holds,
      // including the shorter last one.
      val (w0GL, wGL, vGL) = gradLoss.getMean()
      val (w0Incr, wIncr, vIncr) =
        // z and n increments are computed only for the indices this mini-batch touched, plus the
        // bias.
        SparseESMMFMWithFTRLBatch.getPartParamsIncrementZAndN(w0GL, wGL, vGL, ids.toArray, model, model.rho1, model.rho2)
      // The increments are applied twice: updateParamsIncr records them for the push at the end of
      // train, and updateParams moves the local weights that the next mini-batch predicts with.
      model.updateParamsIncr(w0Incr, wIncr, vIncr)
      model.updateParams(w0Incr, wIncr, vIncr)
    }
    // The tag carries the model id and batch size, so logs of different settings can be told
    // apart.
    evaluater.print(s"${model.modelId},batch_size=$batchSize")
    evaluater
  }

  /**
   * A null list becomes an empty sequence, so train returns without contacting the parameter
   * server.
   */
  private def lp(list: java.util.List[LabeledPoint]): Seq[(Double, Feature)] =
    Option(list).map(_.asScala.map(p => (p.label, toFeature(p.feature)))).getOrElse(Nil)

  /**
   * Only label and feature of a slot point are kept; the slot plays no part in training.
   */
  private def slp(list: java.util.List[SlotLabeledPoint]): Seq[(Double, Feature)] =
    Option(list).map(_.asScala.map(p => (p.label, toFeature(p.feature)))).getOrElse(Nil)

  /**
   * Names of the model's feature list in its order; an empty array when the model has no list.
   */
  private def fieldNames(psModelId: String): Array[String] =
    Option(FeatureListConstant.getFeatureInfo(psModelId)).map(_.asScala.map(_.getName).toArray).getOrElse(Array())

  /**
   * Parses the window's samples and trains with the caller's batch size.
   */
  def run(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
          negativeSampleRatio: Double, batchSize: Int): Unit =
    train(psModelId, lp(SampleParse.parse(samples, psModelId, isCtr)), isReplay, partNums, negativeSampleRatio, batchSize)

  /** As run, only samples whose order is at least delayMinutes old. */
  def run(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
          negativeSampleRatio: Double, batchSize: Int, delayMinutes: Long): Unit =
    train(psModelId, lp(SampleParse.parseWithDelayFilter(samples, psModelId, isCtr, delayMinutes)), isReplay, partNums,
      negativeSampleRatio, batchSize)

  /** The window's samples and the back-conversion samples of the earlier window. */
  def run(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], bCvrSamples: java.util.List[PsModelSample],
          isReplay: Boolean, partNums: Int, negativeSampleRatio: Double, batchSize: Int): Unit =
    // Window samples are parsed with true and back-conversion samples with false, then
    // concatenated, so the window's samples fill the first mini-batches.
    train(psModelId, lp(SampleParse.parse(samples, psModelId, isCtr, true)) ++ lp(SampleParse.parse(bCvrSamples, psModelId, isCtr, false)),
      isReplay, partNums, negativeSampleRatio, batchSize)

  /**
    * FFM-FTRL training (models of type 2) of field-coded points against the parameter server, under the model's FFM
    * hyper-parameters: the latent matrices are one per field ("v_z_<field>", "v_n_<field>"); returns the trained model.
    */
  def trainFFM(psModelId: String, points: Seq[LabeledSparsePoint], isReplay: Boolean, partNums: Int,
               negativeSampleRatio: Double, batchSize: Int): SparseFFMWithFTRL = {
    // Drops null points, null features and null index arrays, then makes an array for the FFM
    // trainer.
    val data = points.filter(p => p != null && p.feature != null && p.feature.indices != null).toArray
    if (data.isEmpty) return null
    val hp = hyperFFM(psModelId)
    // Fields are the distinct field codes over all samples, in order of first appearance; the
    // dimension comes from the first sample.
    val (dim, fields) = (data.head.feature.size, data.flatMap(_.feature.fields).distinct)
    val agent = new PsAgent(psModelId, ModelConstant.MODEL_PAR_SIZE, dim, hp.factorNum)
    // searchModel picks the parameters of the collected fields for the pull, one latent matrix per
    // field.
    agent.pull(SparseFFMWithFTRL.searchModel(fields, data, dim, hp.factorNum), false)
    val model = new SparseFFMWithFTRL()
    // The field list goes to setLocalModel with the pulled parameters, so the model has one latent
    // matrix per field seen in this batch.
    model.setAlpha(hp.alpha).setBeta(hp.beta).setLambda1(hp.lambda1).setLambda2(hp.lambda2).setRho1(hp.rho1).setRho2(hp.rho2)
      .setLearnRatio2(hp.learnRatio2).setBatchSize(batchSize).setNegativeSampleRatio(negativeSampleRatio)
      .setLocalModel(fields, agent.getLocalModel()).setDim(dim).setFacotrNum(hp.factorNum)
    // The FFM model runs its own mini-batches with the batch size set above; no evaluation comes
    // back here.
    model.train(data)
    // The increments are pushed whole; partNums is passed only to the push, not to
    // getLocalIncrModel as in train.
    agent.push(model.getLocalIncrModel(), partNums)
    logger.info(s"$psModelId trained (FFM) on ${data.length} samples (replay=$isReplay)")
    model
  }

  /**
   * Unlike the other entry points, the batch size comes from the model's FFM hyper-parameters, not
   * the caller.
   */
  def runWithField(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
                   negativeSampleRatio: Double): Unit =
    trainFFM(psModelId, SampleParse.parseWithField(samples, psModelId, isCtr).asScala, isReplay, partNums, negativeSampleRatio,
      hyperFFM(psModelId).batchSize)

  def runWithFiled(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], bCvrSamples: java.util.List[PsModelSample],
                   isReplay: Boolean, partNums: Int, negativeSampleRatio: Double, batchSize: Int): Unit =
    // Both lists go through the same parser and are trained together, window samples first.
    trainFFM(psModelId, SampleParse.parseWithField(samples, psModelId, isCtr).asScala ++
      SampleParse.parseWithField(bCvrSamples, psModelId, isCtr).asScala, isReplay, partNums, negativeSampleRatio, batchSize)

  /** Only samples that carry every feature of the model. */
  def runFilterMissingSample(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], isReplay: Boolean,
                             partNums: Int, negativeSampleRatio: Double, batchSize: Int): Unit =
    // A sample passes only if it carries every name in fieldNames; an empty list of names comes
    // from a model without a feature list.
    train(psModelId, lp(SampleParse.parseWithMissingFilter(samples, psModelId, isCtr, fieldNames(psModelId))), isReplay, partNums,
      negativeSampleRatio, batchSize)

  def runFilterMissingSample(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample],
                             bCvrSamples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
                             negativeSampleRatio: Double, batchSize: Int): Unit =
    // The window samples are parsed with true and the back-conversion samples with false, as in
    // the two-list run.
    train(psModelId, lp(SampleParse.parseWithMissingFilter(samples, psModelId, isCtr, true, fieldNames(psModelId))) ++
      lp(SampleParse.parseWithMissingFilter(bCvrSamples, psModelId, isCtr, false, fieldNames(psModelId))),
      isReplay, partNums, negativeSampleRatio, batchSize)

  /** Only samples of the given trades. */
  def runFilterWithTradeSample(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample],
                               bCvrSamples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
                               negativeSampleRatio: Double, batchSize: Int, tradeCodes: java.util.Set[Integer]): Unit =
    // Both lists keep only samples whose trade is in tradeCodes before they are concatenated.
    train(psModelId, lp(SampleParse.parseWithTradeFilter(samples, psModelId, isCtr, true, tradeCodes)) ++
      lp(SampleParse.parseWithTradeFilter(bCvrSamples, psModelId, isCtr, false, tradeCodes)),
      isReplay, partNums, negativeSampleRatio, batchSize)

  def runOffline(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
                 negativeSampleRatio: Double, batchSize: Int): Unit =
    // Same path as the basic run.
    run(psModelId, isCtr, samples, isReplay, partNums, negativeSampleRatio, batchSize)

  def runAdxPd(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
               negativeSampleRatio: Double, batchSize: Int): Unit =
    // ADX samples go through the parser for the ADX pd samples.
    train(psModelId, lp(SampleParse.parseAdxPd(samples, psModelId, isCtr)), isReplay, partNums, negativeSampleRatio, batchSize)

  def runAdxReg(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
                negativeSampleRatio: Double, batchSize: Int): Unit =
    // ADX samples go through the parser for ADX ideas.
    train(psModelId, lp(SampleParse.parseAdxIdea(samples, psModelId, isCtr)), isReplay, partNums, negativeSampleRatio, batchSize)

  def runDpSlot(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
                negativeSampleRatio: Double, batchSize: Int): Unit =
    // Slot samples train through the plain FM path once their slots are dropped by slp.
    train(psModelId, slp(SampleParse.parseDpSlot(samples, psModelId)), isReplay, partNums, negativeSampleRatio, batchSize)

  def runMaterial1(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
                   negativeSampleRatio: Double, batchSize: Int): Unit =
    // Material samples go through the material1 parser.
    train(psModelId, lp(SampleParse.parseMaterial1(samples, psModelId)), isReplay, partNums, negativeSampleRatio, batchSize)

  def runMaterialAdvertWithField(psModelId: String, isCtr: Boolean, samples: java.util.List[LabeledSparsePoint], isReplay: Boolean,
                                 partNums: Int, negativeSampleRatio: Double, batchSize: Int): Unit =
    // The points are already field-coded, so they go straight to the FFM trainer.
    trainFFM(psModelId, samples.asScala, isReplay, partNums, negativeSampleRatio, batchSize)

  /** Material samples, negatives kept per slot by the slot's positive/negative ratio. */
  def runMaterialSlot(psModelId: String, isCtr: Boolean, samples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
                      negativeSampleRatio: Double, batchSize: Int, posNegMap: java.util.HashMap[String, java.lang.Double]): Unit =
    // posNegMap gives the parser each slot's positive/negative ratio, which decides how many
    // negatives it keeps.
    train(psModelId, slp(SampleParse.parseMaterialSlot(samples, psModelId, posNegMap)), isReplay, partNums, negativeSampleRatio, batchSize)

  def runMergedMaterialSlot(psModelId: String, isCtr: Boolean, nonAdSamples: java.util.List[PsModelSample],
                            adSamples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
                            negativeSampleRatio: Double, batchSize: Int, nonAdPosNegMap: java.util.HashMap[String, java.lang.Double],
                            adPosNegMap: java.util.HashMap[String, java.lang.Double]): Unit =
    // Non-ad and ad samples are parsed together, each with its own per-slot ratio map, into one
    // training set.
    train(psModelId, slp(SampleParse.parseMaterialSlot(nonAdSamples, adSamples, psModelId, nonAdPosNegMap, adPosNegMap)),
      isReplay, partNums, negativeSampleRatio, batchSize)

  def runDCvr(psModelId: String, samples: java.util.List[PsModelSample], isReplay: Boolean, partNums: Int,
              negativeSampleRatio: Double, batchSize: Int): Unit =
    // Deep-conversion samples go through their own parser.
    train(psModelId, lp(SampleParse.parseDCvr(samples, psModelId)), isReplay, partNums, negativeSampleRatio, batchSize)

  def runDCvrOffline(psModelId: String, samples: java.util.List[LabeledPoint], isReplay: Boolean, partNums: Int,
                     negativeSampleRatio: Double, batchSize: Int): Unit =
    // Ready-made points only need conversion to features; the other offline runs below follow the
    // same path.
    train(psModelId, lp(samples), isReplay, partNums, negativeSampleRatio, batchSize)

  def runMatrialOffline(psModelId: String, samples: java.util.List[LabeledPoint], isReplay: Boolean, partNums: Int,
                        negativeSampleRatio: Double, batchSize: Int): Unit =
    train(psModelId, lp(samples), isReplay, partNums, negativeSampleRatio, batchSize)

  def runADXOffline(psModelId: String, samples: java.util.List[LabeledPoint], isReplay: Boolean, partNums: Int,
                    negativeSampleRatio: Double, batchSize: Int): Unit =
    train(psModelId, lp(samples), isReplay, partNums, negativeSampleRatio, batchSize)

  def runBCvrOffline(psModelId: String, samples: java.util.List[LabeledPoint], isReplay: Boolean, partNums: Int,
                     negativeSampleRatio: Double, batchSize: Int): Unit =
    train(psModelId, lp(samples), isReplay, partNums, negativeSampleRatio, batchSize)

  /** Pairs: the difference sv1 - sv2 of the pair labelled with the pair's label. */
  def runMatrialPairWiseOffline(psModelId: String, samples: java.util.List[LabeledPointPairWise], isReplay: Boolean,
                                partNums: Int, negativeSampleRatio: Double, batchSize: Int): Unit = {
    // Example: sv1 (1:2, 3:1) and sv2 (3:1, 5:4) become (1:2, 3:1, 3:-1, 5:-4); the sums by index
    // are 1:2, 3:0, 5:-4; the zero is dropped, giving indices [1, 5] with values [2, -4]. The size
    // is taken from sv1.
    val points = Option(samples).map(_.asScala.map { p =>
      val diff = (p.sv1.indices.zip(p.sv1.values).toMap.toSeq ++ p.sv2.indices.zip(p.sv2.values.map(-_)).toSeq)
        .groupBy(_._1).map { case (k, vs) => k -> vs.map(_._2).sum }.filter(_._2 != 0.0).toSeq.sortBy(_._1)
      (p.label, new Feature(p.sv1.size, diff.map(_._1).toArray, diff.map(_._2).toArray, null))
    }).getOrElse(Nil)
    // A null list gives no points, so train returns without contacting the parameter server.
    train(psModelId, points, isReplay, partNums, negativeSampleRatio, batchSize)
  }

  /** The orders of a partition, kept with probability sampleRatio, trained as run does. */
  def runOnMsg(psModelId: String, isCtr: Boolean, orderIds: Iterator[String], sampleRatio: Double, isReplay: Boolean,
               partNums: Int, negativeSampleRatio: Double): Unit = {
    // Each order is kept with probability sampleRatio: 0.2 keeps about one in five, 1 or more
    // keeps all, 0 or less keeps none. toList reads the iterator once.
    val ids = orderIds.filter(_ => math.random < sampleRatio).toList
    // Without kept orders, nothing is read from HBase and nothing is trained.
    if (ids.nonEmpty) {
      // Reads the orders' "default" samples; the batch size comes from the model's FM
      // hyper-parameters.
      run(psModelId, isCtr, PsBo.getPsSample(new java.util.ArrayList[String](ids.asJava)), isReplay, partNums,
        negativeSampleRatio, hyper(psModelId).batchSize)
    }
  }
}
