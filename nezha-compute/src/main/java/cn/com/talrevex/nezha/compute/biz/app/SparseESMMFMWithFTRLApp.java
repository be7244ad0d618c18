/*
 * Runs one batch of joint CTR/CVR training for two parameter-server models. run turns raw samples
 * into paired sparse points through SampleBo and, unless replaying, hands them to one of three
 * trainers chosen by type. Each trainer reads hyperparameters keyed by the CTR model id and builds
 * one PsAgent per model. It pulls parameters for this batch, wires two FMFTRL learners into a
 * batch trainer, trains over partNums partitions and pushes the increments back. The learners are
 * built on the local models read after the pulls, so these steps must keep that order; train and
 * train2 push both models, train3 only the CVR one.
 */
package cn.com.talrevex.nezha.compute.biz.app;

import cn.com.talrevex.nezha.compute.biz.bo.SampleBo;
import cn.com.talrevex.nezha.compute.biz.constant.model.HParamsConstant;
import cn.com.talrevex.nezha.compute.biz.constant.model.ModelConstant;
import cn.com.talrevex.nezha.compute.biz.dto.PsModelSample;
import cn.com.talrevex.nezha.compute.biz.ps.PsAgent;
import cn.com.talrevex.nezha.compute.core.LabeledESMMSparsePoint;
import cn.com.talrevex.nezha.compute.core.enums.DateStyle;
import cn.com.talrevex.nezha.compute.core.model.local.LocalModel;
import cn.com.talrevex.nezha.compute.core.util.DateUtil;
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.FMFTRL;
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.FMFTRLHyperParams;
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.SparseESMMFMWithFTRLBatch;
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.SparseESMMFMWithFTRLBatch2;
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.SparseESMMFMWithFTRLBatch3;

import java.util.List;

/**
 * Holds only static entry points; every call builds its own agents and learners, so calls share no
 * state through this class.
 */
public class SparseESMMFMWithFTRLApp {

	/**
	 * Samples are converted into ESMM points even when isReplay is true, but training and pushing
	 * happen only when it is false. type 1, 2 or 3 selects train, train2 or train3; any other
	 * value trains nothing and only logs start and end.
	 */
	public static void run(String psCtrModelId, String psCvrModelId, List<PsModelSample> samples, boolean isReplay,
			int partNums, int type, int batchSize) throws Exception {

		// The start and end timestamps bracket both the conversion and the training, so their gap
		// gives the wall time of the whole batch.
		System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  batch run start ");

		// Both model ids go to SampleBo with the samples, and the returned array is the only input
		// every trainer reads.
		LabeledESMMSparsePoint[] dataArray = SampleBo.getESMMSample(psCtrModelId, psCvrModelId, samples);
		if (!isReplay) {
			if (type == 1) {
				train(psCtrModelId, psCvrModelId, dataArray, partNums, batchSize);
			}

			if (type == 2) {
				train2(psCtrModelId, psCvrModelId, dataArray, partNums, batchSize);
			}

			if (type == 3) {
				train3(psCtrModelId, psCvrModelId, dataArray, partNums, batchSize);
			}
		}

		System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  batch run end");

	}

	/**
	 * Same flow as the other run, except that bCvrSamples is passed to SampleBo alongside the main
	 * samples when the points are built.
	 */
	public static void run(String psCtrModelId, String psCvrModelId, List<PsModelSample> samples,
						   List<PsModelSample> bCvrSamples, boolean isReplay,
			int partNums, int type, int batchSize) throws Exception {

		System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  batch run start ");

		LabeledESMMSparsePoint[] dataArray = SampleBo.getESMMSample(psCtrModelId, psCvrModelId, samples, bCvrSamples);
		if (!isReplay) {
			if (type == 1) {
				train(psCtrModelId, psCvrModelId, dataArray, partNums, batchSize);
			}

			if (type == 2) {
				train2(psCtrModelId, psCvrModelId, dataArray, partNums, batchSize);
			}

			if (type == 3) {
				train3(psCtrModelId, psCvrModelId, dataArray, partNums, batchSize);
			}
		}

		System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  batch run end");

	}
	
	/**
	 * Trains with SparseESMMFMWithFTRLBatch. A null or empty array returns before any agent is
	 * created, so nothing is pulled or pushed.
	 */
	public static void train(String psCtrModelId, String psCvrModelId, LabeledESMMSparsePoint[] dataArray,
			int partNums, int batchSize) throws Exception {

		if (dataArray == null || dataArray.length < 1) {
			return;
		}

		// Both learners take their hyperparameters from the CTR model's entry; the CVR model id is
		// never used for this lookup.
		FMFTRLHyperParams hyperParams = HParamsConstant.getHParams(psCtrModelId);
		System.out.println("model=" + psCtrModelId + ",hyperParams=" + hyperParams);
		// The dimensions come from the first point only, so every point is expected to share its
		// sizes: a first point with CTR size 1000 and CVR size 500 fixes ctrDim=1000 and
		// cvrDim=500 for the whole batch and for both agents.
		int ctrDim = dataArray[0].ctrLSP().feature().size;
		int cvrDim = dataArray[0].cvrLSP().feature().size;

		// 从参数服务器拉取w,z,n
		PsAgent psCtrAgent = new PsAgent(psCtrModelId, ModelConstant.MODEL_PAR_SIZE, dataArray[0].ctrLSP().feature().size,
				hyperParams.factorNum());
		PsAgent psCvrAgent = new PsAgent(psCvrModelId, ModelConstant.MODEL_PAR_SIZE, dataArray[0].cvrLSP().feature().size,
				hyperParams.factorNum());

		// The search models are built from this batch's points with the same dimensions and factor
		// count as the agents, and are what each pull below is given.
		LocalModel ctrSearchLocalModel = SparseESMMFMWithFTRLBatch.searchCtrModel(dataArray, ctrDim,
				hyperParams.factorNum());
		LocalModel cvrSearchLocalModel = SparseESMMFMWithFTRLBatch.searchCvrModel(dataArray, cvrDim,
				hyperParams.factorNum());

		psCtrAgent.pull(ctrSearchLocalModel, false);
		psCvrAgent.pull(cvrSearchLocalModel, false);

		// Read only after both pulls, these local models are handed to the learners, so training
		// starts from what the pulls returned.
		LocalModel ctrLocalModel = psCtrAgent.getLocalModel();
		LocalModel cvrLocalModel = psCvrAgent.getLocalModel();

		SparseESMMFMWithFTRLBatch model = new SparseESMMFMWithFTRLBatch();
		FMFTRL ctrModel = new FMFTRL();
		FMFTRL cvrModel = new FMFTRL();

		// The two learners get identical settings apart from model id, local model and dimension;
		// the negative sample ratio is fixed at 1.0 rather than read from hyperParams.
		ctrModel.setModelId(psCtrModelId).setAlpha(hyperParams.alpha()).setBeta(hyperParams.beta())
				.setLambda1(hyperParams.lambda1()).setLambda2(hyperParams.lambda2()).setRho1(hyperParams.rho1())
				.setRho2(hyperParams.rho2()).setLearnRatio2(hyperParams.learnRatio2()).setNegativeSampleRatio(1.0)
				.setLocalModel(ctrLocalModel).setDim(ctrDim).setFacotrNum(hyperParams.factorNum());

		cvrModel.setModelId(psCvrModelId).setAlpha(hyperParams.alpha()).setBeta(hyperParams.beta())
				.setLambda1(hyperParams.lambda1()).setLambda2(hyperParams.lambda2()).setRho1(hyperParams.rho1())
				.setRho2(hyperParams.rho2()).setLearnRatio2(hyperParams.learnRatio2()).setNegativeSampleRatio(1.0)
				.setLocalModel(cvrLocalModel).setDim(cvrDim).setFacotrNum(hyperParams.factorNum());

		// rho1 and rho2 are set on the batch trainer as well as on each learner.
		model.setCtrFMFTRL(ctrModel).setCvrFMFTRL(cvrModel).setBatchSize(batchSize).setRho1(hyperParams.rho1())
				.setRho2(hyperParams.rho2());

		System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  model.train(dataArray)");

		model.train(dataArray, partNums);

		// The same partNums is used for training, for taking the increments and for the pushes
		// below.
		LocalModel ctrIncrModel = model.ctrFMFTRL().getIncrLocalModel(partNums);
		LocalModel cvrIncrModel = model.cvrFMFTRL().getIncrLocalModel(partNums);

		System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS)
				+ "  psAgent.push(incrModel)");

		// Pushes run only after training returns; since exceptions propagate, a failure in train
		// means this call pushes nothing to either server.
		psCtrAgent.push(ctrIncrModel, partNums);
		psCvrAgent.push(cvrIncrModel, partNums);

	}
	
	/**
	 * Same steps as train but with SparseESMMFMWithFTRLBatch2 as the batch trainer.
	 */
	public static void train2(String psCtrModelId, String psCvrModelId, LabeledESMMSparsePoint[] dataArray, int partNums, int batchSize)
			throws Exception {

		if (dataArray == null || dataArray.length < 1) {
			return;
		}

		FMFTRLHyperParams hyperParams = HParamsConstant.getHParams(psCtrModelId);
		System.out.println("model=" + psCtrModelId + ",hyperParams=" + hyperParams);
		int ctrDim = dataArray[0].ctrLSP().feature().size;
		int cvrDim = dataArray[0].cvrLSP().feature().size;

		// 从参数服务器拉取w,z,n
		PsAgent psCtrAgent = new PsAgent(psCtrModelId, ModelConstant.MODEL_PAR_SIZE, dataArray[0].ctrLSP().feature().size,
				hyperParams.factorNum());
		PsAgent psCvrAgent = new PsAgent(psCvrModelId, ModelConstant.MODEL_PAR_SIZE, dataArray[0].cvrLSP().feature().size,
				hyperParams.factorNum());

		// Search models are still built by the static methods of SparseESMMFMWithFTRLBatch, not by
		// the Batch2 trainer.
		LocalModel ctrSearchLocalModel = SparseESMMFMWithFTRLBatch.searchCtrModel(dataArray, ctrDim,
				hyperParams.factorNum());
		LocalModel cvrSearchLocalModel = SparseESMMFMWithFTRLBatch.searchCvrModel(dataArray, cvrDim,
				hyperParams.factorNum());

		psCtrAgent.pull(ctrSearchLocalModel, false);
		psCvrAgent.pull(cvrSearchLocalModel, false);

		LocalModel ctrLocalModel = psCtrAgent.getLocalModel();
		LocalModel cvrLocalModel = psCvrAgent.getLocalModel();

		SparseESMMFMWithFTRLBatch2 model = new SparseESMMFMWithFTRLBatch2();
		FMFTRL ctrModel = new FMFTRL();
		FMFTRL cvrModel = new FMFTRL();

		ctrModel.setModelId(psCtrModelId).setAlpha(hyperParams.alpha()).setBeta(hyperParams.beta())
				.setLambda1(hyperParams.lambda1()).setLambda2(hyperParams.lambda2()).setRho1(hyperParams.rho1())
				.setRho2(hyperParams.rho2()).setLearnRatio2(hyperParams.learnRatio2()).setNegativeSampleRatio(1.0)
				.setLocalModel(ctrLocalModel).setDim(ctrDim).setFacotrNum(hyperParams.factorNum());

		cvrModel.setModelId(psCvrModelId).setAlpha(hyperParams.alpha()).setBeta(hyperParams.beta())
				.setLambda1(hyperParams.lambda1()).setLambda2(hyperParams.lambda2()).setRho1(hyperParams.rho1())
				.setRho2(hyperParams.rho2()).setLearnRatio2(hyperParams.learnRatio2()).setNegativeSampleRatio(1.0)
				.setLocalModel(cvrLocalModel).setDim(cvrDim).setFacotrNum(hyperParams.factorNum());

		model.setCtrFMFTRL(ctrModel).setCvrFMFTRL(cvrModel).setBatchSize(batchSize).setRho1(hyperParams.rho1())
				.setRho2(hyperParams.rho2());

		System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  model.train(dataArray)");

		// Only the trainer differs from train; pulling, learner settings and pushing of both
		// models are the same.
		model.train(dataArray, partNums);

		LocalModel ctrIncrModel = model.ctrFMFTRL().getIncrLocalModel(partNums);
		LocalModel cvrIncrModel = model.cvrFMFTRL().getIncrLocalModel(partNums);

		System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS)
				+ "  psAgent.push(incrModel)");

		psCtrAgent.push(ctrIncrModel, partNums);
		psCvrAgent.push(cvrIncrModel, partNums);

	}
	
	/**
	 * Same steps as train with SparseESMMFMWithFTRLBatch3; CTR parameters are pulled and given to
	 * the CTR learner, but only the CVR increment is taken and pushed.
	 */
	public static void train3(String psCtrModelId, String psCvrModelId, LabeledESMMSparsePoint[] dataArray, int partNums, int batchSize)
			throws Exception {

		if (dataArray == null || dataArray.length < 1) {
			return;
		}

		FMFTRLHyperParams hyperParams = HParamsConstant.getHParams(psCtrModelId);
		System.out.println("model=" + psCtrModelId + ",hyperParams=" + hyperParams);
		int ctrDim = dataArray[0].ctrLSP().feature().size;
		int cvrDim = dataArray[0].cvrLSP().feature().size;

		// 从参数服务器拉取w,z,n
		PsAgent psCtrAgent = new PsAgent(psCtrModelId, ModelConstant.MODEL_PAR_SIZE, dataArray[0].ctrLSP().feature().size,
				hyperParams.factorNum());
		PsAgent psCvrAgent = new PsAgent(psCvrModelId, ModelConstant.MODEL_PAR_SIZE, dataArray[0].cvrLSP().feature().size,
				hyperParams.factorNum());

		LocalModel ctrSearchLocalModel = SparseESMMFMWithFTRLBatch.searchCtrModel(dataArray, ctrDim,
				hyperParams.factorNum());
		LocalModel cvrSearchLocalModel = SparseESMMFMWithFTRLBatch.searchCvrModel(dataArray, cvrDim,
				hyperParams.factorNum());

		psCtrAgent.pull(ctrSearchLocalModel, false);
		psCvrAgent.pull(cvrSearchLocalModel, false);

		LocalModel ctrLocalModel = psCtrAgent.getLocalModel();
		LocalModel cvrLocalModel = psCvrAgent.getLocalModel();

		SparseESMMFMWithFTRLBatch3 model = new SparseESMMFMWithFTRLBatch3();
		FMFTRL ctrModel = new FMFTRL();
		FMFTRL cvrModel = new FMFTRL();

		ctrModel.setModelId(psCtrModelId).setAlpha(hyperParams.alpha()).setBeta(hyperParams.beta())
				.setLambda1(hyperParams.lambda1()).setLambda2(hyperParams.lambda2()).setRho1(hyperParams.rho1())
				.setRho2(hyperParams.rho2()).setLearnRatio2(hyperParams.learnRatio2()).setNegativeSampleRatio(1.0)
				.setLocalModel(ctrLocalModel).setDim(ctrDim).setFacotrNum(hyperParams.factorNum());

		cvrModel.setModelId(psCvrModelId).setAlpha(hyperParams.alpha()).setBeta(hyperParams.beta())
				.setLambda1(hyperParams.lambda1()).setLambda2(hyperParams.lambda2()).setRho1(hyperParams.rho1())
				.setRho2(hyperParams.rho2()).setLearnRatio2(hyperParams.learnRatio2()).setNegativeSampleRatio(1.0)
				.setLocalModel(cvrLocalModel).setDim(cvrDim).setFacotrNum(hyperParams.factorNum());

		model.setCtrFMFTRL(ctrModel).setCvrFMFTRL(cvrModel).setBatchSize(batchSize).setRho1(hyperParams.rho1())
				.setRho2(hyperParams.rho2());

		System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  model.train(dataArray)");

		model.train(dataArray, partNums);

		// Only the CVR increment is read, so psCtrAgent serves the pull alone and this method
		// never writes the CTR model back to its server.
		LocalModel cvrIncrModel = model.cvrFMFTRL().getIncrLocalModel(partNums);

		System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS)
				+ "  psAgent.push(incrModel)");

		psCvrAgent.push(cvrIncrModel, partNums);

	}

}
