/*
 * Turns one raw feature value into encoded ids according to a per-feature configuration. The
 * public fields hold the name, the numeric codeType, subLen, hashNums, the separator seq and a
 * dictionary. Each coding method switches on codeType to pick one static encoder in
 * FeatureCoderBase or FeatureCoderBase2, and hands it only the fields that encoder takes. The four
 * coding entry points differ only in output shape: an id set, an id set that also passes caller
 * lists through, a CoderFeature built from a start index, or a FeatureCode. parseFeatureValues
 * exposes the raw values the multi-value codes would see. None of the methods check fields for
 * unset values, so configure them before calling.
 */
package cn.com.talrevex.nezha.alg.feature.type;

import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoderBase;
import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoderBase2;
import cn.com.talrevex.nezha.alg.feature.coder.FeatureUtil;
import cn.com.talrevex.nezha.alg.feature.vo.CoderFeature;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureCode;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

//编码方法 
public class FeatureBaseType implements Serializable{
	/**
	 * Fixed so serialized configurations stay readable after compatible edits to the class;
	 * changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -8781145506799969883L;

	public String name;
	public int codeType;
	public int subLen;
	public int hashNums;
	public String seq;
	public Map<String, Integer> dictList;
	/**
	 * Set only through setDenseLen; no coding method in this class reads it, and the six-argument
	 * constructor leaves it at 0.
	 */
	public int denseLen;
	
	/**
	 * Leaves every field at its default. codeType 0 matches no branch, so code, codeNew and
	 * codeWithSeq return null and parseFeatureValues returns an empty set until codeType is set.
	 */
	public FeatureBaseType() {
		super();
	}

	/**
	 * Takes every field except denseLen. dictList is stored by reference, so later changes to the
	 * caller's map show up in coding.
	 */
	public FeatureBaseType(String name, int codeType, int subLen,
			int hashNums, String seq, Map<String, Integer> dictList) {
		super();
		this.name = name;
		this.codeType = codeType;
		this.hashNums = hashNums;
		this.subLen=subLen;
		this.seq=seq;
		this.dictList=dictList;
	}

	public String getName() {
		return name;
	}
	
	public int getCodeType() {
		return codeType;
	}
	
	public int getSubLen() {
		return subLen;
	}
	
	public int getHashNums() {
		return hashNums;
	}
	
	public String getSeq() {
		return seq;
	}
	
	public Map<String, Integer> getDictList() {
		return dictList;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}
	
	public void setSubLen(int subLen) {
		this.subLen = subLen;
	}
	
	public void setHashNums(int hashNums) {
		this.hashNums = hashNums;
	}
	
	public void setSeq(String seq) {
		this.seq = seq;
	}
	
	public void setDictList(Map<String, Integer> dictList) {
		this.dictList = dictList;
	}
	
	public int getDenseLen() {
		return denseLen;
	}

	public void setDenseLen(int denseLen) {
		this.denseLen = denseLen;
	}

	/**
	 * Same dispatch as the one-argument code, but also passes pLenList, indices and values through
	 * to the chosen encoder. Code 41 and any unlisted code yield null and call no encoder, so the
	 * lists are left untouched.
	 */
	public Set<Integer> code(String featureValue,
			List<Integer> pLenList,
			List<Integer> indices, 
			List<Double> values) throws Exception{
		Set<Integer> ret = null;
		// Codes ending in 1 add seq, codes in the 20s add hashNums, and codes in the 30s add
		// dictList. Codes 10 and 99 pass only the name, the value and subLen.
		if (codeType==10){
			ret = FeatureCoderBase.getSubId(name, featureValue,subLen,pLenList,indices,values);
		}
		if (codeType==11){
			ret = FeatureCoderBase.getSubIds(name, featureValue,seq,subLen,pLenList,indices,values);
		}
		if (codeType==20){
			ret = FeatureCoderBase.getHashSubId(name, featureValue,subLen, hashNums,pLenList,indices,values);
		}
		if (codeType==21){
			ret = FeatureCoderBase.getHashSubIds(name, featureValue,seq,subLen,hashNums,pLenList,indices,values);
		}
		if (codeType==30){
			ret = FeatureCoderBase.getDictSubId(name, featureValue,subLen,pLenList,indices,values,dictList);
		}
		if (codeType==31){
			ret = FeatureCoderBase.getDictSubIds(name, featureValue,seq,subLen,pLenList,indices,values,dictList);
		}
		if (codeType==99){
			ret = FeatureCoderBase.getDenseId(name, featureValue,subLen,pLenList,indices,values);
		}
		return ret;
	}

	/**
	 * Gives the encoder startIndex in place of the output lists and returns its CoderFeature; the
	 * result is null for 41 or any unlisted code.
	 */
	public CoderFeature codeNew(String featureValue,int startIndex) throws Exception{
		CoderFeature ret = null;
		if (codeType==10){
			ret = FeatureCoderBase.getSubId(name, featureValue,subLen,startIndex);
		}
		if (codeType==11){
			ret = FeatureCoderBase.getSubIds(name, featureValue,seq,subLen,startIndex);
		}
		if (codeType==20){
			ret = FeatureCoderBase.getHashSubId(name, featureValue,subLen, hashNums,startIndex);
		}
		if (codeType==21){
			ret = FeatureCoderBase.getHashSubIds(name, featureValue,seq,subLen,hashNums,startIndex);
		}
		if (codeType==30){
			ret = FeatureCoderBase.getDictSubId(name, featureValue,subLen,startIndex,dictList);
		}
		if (codeType==31){
			ret = FeatureCoderBase.getDictSubIds(name, featureValue,seq,subLen,startIndex,dictList);
		}
		if (codeType==99){
			ret = FeatureCoderBase.getDenseId(name, featureValue,subLen,startIndex);
		}
		return ret;
	}
	
	/**
	 * Returns null when codeType matches none of 10, 11, 20, 21, 30, 31 or 99.
	 */
	public Set<Integer> code(String featureValue) throws Exception{
		Set<Integer> ret = null;
		if (codeType==10){
			ret = FeatureCoderBase.getSubId(name, featureValue,subLen);
		}
		if (codeType==11){
			ret = FeatureCoderBase.getSubIds(name, featureValue,seq,subLen);
		}
		if (codeType==20){
			ret = FeatureCoderBase.getHashSubId(name, featureValue,subLen, hashNums);
		}
		if (codeType==21){
			ret = FeatureCoderBase.getHashSubIds(name, featureValue,seq,subLen,hashNums);
		}
		if (codeType==30){
			ret = FeatureCoderBase.getDictSubId(name, featureValue,subLen,dictList);
		}
		if (codeType==31){
			ret = FeatureCoderBase.getDictSubIds(name, featureValue,seq,subLen,dictList);
		}
		if (codeType==99){
			ret = FeatureCoderBase.getDenseId(name, featureValue,subLen);
		}
		return ret;
	}
	
	/**
	 * Routes to FeatureCoderBase2 instead. It accepts 41, passing seq and subLen, but not 99, so a
	 * dense feature gets null here; branches 20 and 21 pass no hashNums.
	 */
	public FeatureCode codeWithSeq(String featureValue) throws Exception{
		FeatureCode ret = null;
		if (codeType==10){
			ret = FeatureCoderBase2.getSubIdWithSeq(name, featureValue,subLen);
		}
		if (codeType==11){
			ret = FeatureCoderBase2.getSubIdsWithSeq(name, featureValue,seq,subLen);
		}
		if (codeType==20){
			ret = FeatureCoderBase2.getHashSubIdWithSeq(name, featureValue,subLen);
		}
		if (codeType==21){
			ret = FeatureCoderBase2.getHashSubIdsWithSeq(name, featureValue,seq,subLen);
		}
		if (codeType==30){
			ret = FeatureCoderBase2.getDictSubIdWithSeq(name, featureValue,subLen,dictList);
		}
		if (codeType==31){
			ret = FeatureCoderBase2.getDictSubIdsWithSeq(name, featureValue,seq,subLen,dictList);
		}
		if (codeType==41){
			ret = FeatureCoderBase2.getEmbeddingSubIds(name, featureValue,seq,subLen);
		}
		return ret;
	}
	
	/**
	 * Returns the values a feature would be coded from, without coding them. Codes 10, 20, 30 and
	 * 99 yield the whole value as one element, and 11, 21 and 31 yield the pieces
	 * FeatureUtil.toFeatures cuts with seq. Any other code yields an empty set.
	 */
	public Set<String> parseFeatureValues(String featureValue) throws Exception{
		Set<String> ret = new HashSet<String>();
		// Writes codeType to standard output on every call.
		System.out.println(codeType);
		if (codeType==10 || codeType==20 || codeType==30){
			ret.add(featureValue);
		}
		if (codeType==11 || codeType==21 || codeType==31){
			// If toFeatures returns null or an empty array, the result stays empty. Repeated
			// pieces collapse in the HashSet, so pieces {"a","b","a"} give a set of two.
			String[] features = FeatureUtil.toFeatures(featureValue, seq);
			if (features != null && features.length>0){
				for (int i = 0; i < features.length; i++) {
					ret.add(features[i]);
				}
			}

		}
		if (codeType==99){
			ret.add(featureValue);
		}
		return ret;
	}
	
	/**
	 * Runs getSubIds once on the sample value "0,3,14" with separator "," and subLen 10, printing
	 * the id set or the stack trace.
	 */
	public static void main(String[] args) {
		String featureName="";
		String separator=",";
		Integer number=1000;
		try {
			Set<Integer> subIds = FeatureCoderBase.getSubIds(featureName,"0,3,14",separator, 10);
			System.out.println(subIds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
