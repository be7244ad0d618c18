/*
 * Holds one feature's encoding settings and sends a raw feature string to the static coder chosen
 * by the numeric codeType. Four entry points share the same dispatch: code with output lists,
 * codeNew with a start index, plain code, and codeWithSeq. Each passes name and subLen, and adds
 * seq for multi-value codes, hashNums for hash codes and dictList for codes 30 and 31. Fields are
 * public and also have setters, so callers must fill codeType and whatever its coder reads before
 * encoding. parseFeatureValues splits a raw value into the distinct strings that same code would
 * encode.
 */
package cn.com.talrevex.nezha.alg.feature.type;

import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoderBase;
import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoderBase2;
import cn.com.talrevex.nezha.alg.feature.coder.FeatureUtil;
import cn.com.talrevex.nezha.alg.feature.vo.CoderFeature;
import cn.com.talrevex.nezha.alg.feature.vo.Feature2;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serializable so a configured feature can be stored or sent whole; the concrete map in dictList
 * must also be serializable for writing to succeed.
 */
public class FeatureBaseType implements Serializable {
	
	private static final long serialVersionUID = -8781145506799969883L;

	public  String name;
	/**
	 * 单值字典、多值字典、单值hash、多值hash
	 * 10、11、20、21
	 */
	public  int codeType;
	/**
	 * 行内特征字典集大小
	 */
	public  int subLen;
	/**
	 * hash特征hash桶数目
	 */
	public  int hashNums;
	
	/**
	 * Separator handed to the multi-value codes 11, 21, 31 and 41 and to FeatureUtil.toFeatures;
	 * single-value codes ignore it.
	 */
	public  String seq;

	/**
	 * Read only for codes 30 and 31, so it may stay null for every other code.
	 */
	public  Map<String, Integer> dictList;
	
	/**
	 * Not set by the long constructor, so it stays 0 unless setDenseLen is called; no method here
	 * reads it.
	 */
	public int denseLen;
	
	public FeatureBaseType() {
		
	}
	
	/**
	 * Leaves denseLen at its default 0.
	 */
	public FeatureBaseType(String name,
			int codeType, int subLen, int hashNums, String seq,
			Map<String, Integer> dictList) {
		super();
		this.name = name;
		this.codeType = codeType;
		this.hashNums = hashNums;
		this.subLen = subLen;
		this.seq = seq;
		this.dictList = dictList;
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
	 * The ifs are independent rather than else-if, but codeType can match only one, so at most one
	 * coder runs. A code outside 10, 11, 20, 21, 30, 31 and 99, such as 41, returns null, so
	 * callers must handle null. The three lists go to the chosen coder as given.
	 */
	public Set<Integer> code(String featureValue, List<Integer> pLenList, List<Integer> indices, List<Double> values)
			throws Exception {
		Set<Integer> ret = null;
		if(this.codeType == 10) {
			ret = FeatureCoderBase.getSubId(this.name, featureValue, this.subLen , pLenList, indices, values);
		}
		if(this.codeType == 11) {
			 ret = FeatureCoderBase.getSubIds(this.name, featureValue, this.seq, this.subLen, pLenList, indices, values);;
		}
		if(this.codeType == 20) {
			 ret = FeatureCoderBase.getHashSubId(this.name, featureValue, this.subLen, this.hashNums, pLenList, indices, values);;
		}
		if(this.codeType == 21) {
			 ret = FeatureCoderBase.getHashSubIds(this.name, featureValue, this.seq, this.subLen, this.hashNums, pLenList, indices, values);;
		}
		if(this.codeType == 30) {
			 ret = FeatureCoderBase.getDictSubId(this.name, featureValue, this.subLen, pLenList, indices, values, this.dictList);
		}
		if(this.codeType == 31) {
			 ret = FeatureCoderBase.getDictSubIds(this.name, featureValue, this.seq, this.subLen, pLenList, indices, values, this.dictList);;
		}
		if(this.codeType == 99) {
			 ret = FeatureCoderBase.getDenseId(this.name, featureValue, this.subLen, pLenList, indices, values);
		}
		return ret;
	}
	
	/**
	 * Same dispatch as the list form, but each coder gets startIndex and returns a CoderFeature;
	 * any unlisted code gives null.
	 */
	public CoderFeature codeNew(String featureValue, int startIndex)
			throws Exception {
		CoderFeature ret = null;
		if(this.codeType == 10) {
			ret = FeatureCoderBase.getSubId(this.name, featureValue, this.subLen , startIndex);
		}
		if(this.codeType == 11) {
			 ret = FeatureCoderBase.getSubIds(this.name, featureValue, this.seq, this.subLen, startIndex);;
		}
		if(this.codeType == 20) {
			 ret = FeatureCoderBase.getHashSubId(this.name, featureValue, this.subLen, this.hashNums, startIndex);;
		}
		if(this.codeType == 21) {
			 ret = FeatureCoderBase.getHashSubIds(this.name, featureValue, this.seq, this.subLen, this.hashNums, startIndex);;
		}
		if(this.codeType == 30) {
			 ret = FeatureCoderBase.getDictSubId(this.name, featureValue, this.subLen, startIndex, this.dictList);
		}
		if(this.codeType == 31) {
			 ret = FeatureCoderBase.getDictSubIds(this.name, featureValue, this.seq, this.subLen, startIndex, this.dictList);;
		}
		if(this.codeType == 99) {
			 ret = FeatureCoderBase.getDenseId(this.name, featureValue, this.subLen, startIndex);
		}
		return ret;
	}

	/**
	 * Shortest form: only the value and this object's settings reach the coder, and the result is
	 * the coder's id set, or null for an unlisted code.
	 */
	public Set<Integer> code(String featureValue)
			throws Exception {
		Set<Integer> ret = null;
		if(this.codeType == 10) {
			ret = FeatureCoderBase.getSubId(this.name, featureValue, this.subLen );
		}
		if(this.codeType == 11) {
			 ret = FeatureCoderBase.getSubIds(this.name, featureValue, this.seq, this.subLen);;
		}
		if(this.codeType == 20) {
			 ret = FeatureCoderBase.getHashSubId(this.name, featureValue, this.subLen, this.hashNums);;
		}
		if(this.codeType == 21) {
			 ret = FeatureCoderBase.getHashSubIds(this.name, featureValue, this.seq, this.subLen, this.hashNums);;
		}
		if(this.codeType == 30) {
			 ret = FeatureCoderBase.getDictSubId(this.name, featureValue, this.subLen, this.dictList);
		}
		if(this.codeType == 31) {
			 ret = FeatureCoderBase.getDictSubIds(this.name, featureValue, this.seq, this.subLen, this.dictList);;
		}
		if(this.codeType == 99) {
			 ret = FeatureCoderBase.getDenseId(this.name, featureValue, this.subLen);
		}
		return ret;
	}
	
	/**
	 * Uses FeatureCoderBase2 and covers 41 but not 99, so a dense feature returns null here; on
	 * this path the hash codes 20 and 21 pass no hashNums.
	 */
	public Feature2 codeWithSeq(String featureValue)
			throws Exception {
		Feature2 ret = null;
		if(this.codeType == 10) {
			ret = FeatureCoderBase2.getSubIdWithSeq(this.name, featureValue, this.subLen);
			
		}
		if(this.codeType == 11) {
			 ret = FeatureCoderBase2.getSubIdsWithSeq(this.name, featureValue, this.seq, this.subLen);;
			
		}
		if(this.codeType == 20) {
			 ret = FeatureCoderBase2.getHashSubIdWithSeq(this.name, featureValue, this.subLen);;
		}
		if(this.codeType == 21) {
			 ret = FeatureCoderBase2.getHashSubIdsWithSeq(this.name, featureValue, this.seq, this.subLen);;
		}
		if(this.codeType == 30) {
			 ret = FeatureCoderBase2.getDictSubIdWithSeq(this.name, featureValue, this.subLen, this.dictList);
		}
		if(this.codeType == 31) {
			 ret = FeatureCoderBase2.getDictSubIdsWithSeq(this.name, featureValue, this.seq, this.subLen, this.dictList);;
		}
		if(this.codeType == 41) {
			ret = FeatureCoderBase2.getEmbeddingSubIds(this.name, featureValue, this.seq, this.subLen);
		}
		return ret;
	}
	
	/**
	 * Single-value codes 10, 20, 30 and dense 99 yield the whole string. Multi-value codes 11, 21
	 * and 31 yield the pieces FeatureUtil.toFeatures returns for seq, and the HashSet drops
	 * repeats. Any other code, or a null or empty split, gives an empty set, never null.
	 */
	public  Set<String> parseFeatureValues(String featureValue) throws Exception{
		Set<String> ret = new HashSet<String>();
		// Writes codeType to standard output on every call.
		System.out.println(this.codeType);
		if(this.codeType == 10 || this.codeType == 20 || this.codeType == 30  ) {
			ret.add(featureValue);
		}
		if(this.codeType ==11 || this.codeType ==21 || this.codeType ==31 ) {
			String[] features = FeatureUtil.toFeatures(featureValue, this.seq);
			if(features != null && features.length > 0) {
				for(int i=0;i<features.length;i++) {
					ret.add(features[i]);
				}
			}
		}
		if(this.codeType == 99) {
			ret.add(featureValue);
		}
		return ret;
	}
	

	/**
	 * Manual check that prints the ids getSubIds builds for "0,3,14" with separator "," and subLen
	 * 10, using an empty feature name.
	 */
	public static void main(String[] args) {
		Integer id=1000;
		
			try {
				Set<Integer> subIds = FeatureCoderBase.getSubIds("", "0,3,14", ",", 10);
				System.out.println(subIds);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}
	
}
