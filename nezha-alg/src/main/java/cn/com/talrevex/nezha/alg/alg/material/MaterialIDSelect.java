/*
 * Picks one material id for a request from currentMaterialIds under two strategies, returning it
 * in a MaterialIDselectReturnDo with a string flag naming the branch that chose it. Each strategy
 * falls back to a uniform random pick (goRandom1 or goRandom2) in several cases: a null request,
 * no data, no recommended list, a recommended id that is not currently available, a hit on the
 * exploration chance, or an exception. Otherwise strategy one returns its first recommended id
 * directly. Strategy two instead ranks candidates in returnpredictandstatics by a weighted blend
 * of observed and predicted conversion scores. No state is kept; each draw makes a new Random.
 */
package cn.com.talrevex.nezha.alg.alg.material;

import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialDataParams1;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectReturnDo;

import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class MaterialIDSelect {

    /**
     * 获得策略一的素材选择结果。
     * 推荐的首个素材在当前可选素材中时，按随机权重决定随机选择或直接取该素材；否则随机选择素材。
     */
    public static MaterialIDselectReturnDo getStrategyOneResultNew( List<Long> currentMaterialIds, MaterialIDselectDo  materialIDselect){
        //建一个class准备接收返回的值
        MaterialIDselectReturnDo  materialreturn = new MaterialIDselectReturnDo ();
        // Flags written here: 0 exploration draw, 1 recommended id used, 2 id not available, 3 no
        // recommended list, 4 exception, 5 null request, 6 no data; every flag except 1 comes with
        // a random id.
        if(materialIDselect==null) {
            //材料id标记为5，代表请求为空
            String materialFlag="5";
            //进行随机推广，即给出一个随机素材和一个随机素材标记。
            goRandom1(currentMaterialIds,materialreturn,materialFlag);
        }else{
            // Flag 6 only when all nine fields are null; with any one field set the strategy
            // branch runs, where a missing weight or list can still end as flag 4 or 3.
            if(materialIDselect.getCtrcvrlists()==null&&materialIDselect.getOneMaterialIds()==null&&materialIDselect.getTwoMaterialIds()==null&&materialIDselect.getStrategyOneRandomWeight()==null&&materialIDselect.getStrategyOneStatisticWeight()==null&&materialIDselect.getStrategyTwoStatisticandWeight()==null&&materialIDselect.getStrategyTwoRandomWeight()==null&&materialIDselect.getStrategyTwoPredictWeight()==null&&materialIDselect.getStrategyTwoStatisticWeight()==null) {
                //材料id标记为6，代表请求不为空，但是数据为空
                String materialFlag = "6";
                goRandom1(currentMaterialIds,materialreturn,materialFlag);
            } else{
                try {
                    List<Long> oneMaterialIds = materialIDselect.getOneMaterialIds();
                    if(oneMaterialIds!=null) {
                        // Only the first recommended id is considered; an empty list throws here
                        // and lands in the catch as flag 4.
                        Long recmaterialIdTOP1 = oneMaterialIds.get(0);
                        boolean same = currentMaterialIds.contains(recmaterialIdTOP1);
                        if(same){
                            // Exploration chance in percent: randINT is uniform in 1..100, so a
                            // weight of 0.3 gives 30 and a random pick when randINT is 1 to 30,
                            // about 30% of calls. A null weight throws on unboxing and ends as
                            // flag 4; 0 or below never explores, 1 or above always does.
                            int randomWeight = (int)(materialIDselect.getStrategyOneRandomWeight()*100.0);
                            Random r = new Random();
                            int randINT = r.nextInt(100)+1;
                            if(randINT<=randomWeight){
                                String materialFlag="0";
                                goRandom1( currentMaterialIds, materialreturn,materialFlag);
                            }else
                            {
                                materialreturn.setStrategyOneRecmaterialId(recmaterialIdTOP1);
                                //标记为1，只是给出不是随机推荐的标识
                                materialreturn.setRandom1("1");
                            }
                        }else{
                            //材料id标记为2，代表推荐的素材id不在当前的可选素材中
                            String materialFlag="2";
                            goRandom1(currentMaterialIds,materialreturn,materialFlag);
                        }
                    }else{
                        String materialFlag="3";
                        goRandom1(currentMaterialIds,materialreturn,materialFlag);
                    }

                }catch (Exception e){
                    // The catch itself draws from currentMaterialIds, so if that list is null or
                    // empty the exception escapes this method instead of being flagged.
                    String materialFlag="4";
                    goRandom1(currentMaterialIds,materialreturn,materialFlag);
                    e.printStackTrace();
                }
            }
        }
        return materialreturn;

    }

    /**
     * 该方法用于获得随机素材和其标记
     * @param currentMaterialIds
     * @param materialreturn
     * @param materialFlag
     */
    public static void goRandom1(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn,String materialFlag) {
        //进行随机推送
        Random random = new Random();
        // nextInt throws for a bound of 0, so every random path needs at least one current
        // material id; each id has an equal chance.
        int n = random.nextInt(currentMaterialIds.size());
        Long materialId = currentMaterialIds.get(n);
        materialreturn.setStrategyOneRecmaterialId(materialId);
        materialreturn.setRandom1(materialFlag);
    }

    /**
     * Same draw as goRandom1 but stores the id in the strategy-two field; the flag still goes to
     * the shared random1 field.
     */
    public static void goRandom2(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn,String materialFlag) {
        //进行随机推送
        Random random = new Random();
        int n = random.nextInt(currentMaterialIds.size());
        Long materialId = currentMaterialIds.get(n);
        materialreturn.setStrategyTwoRecmaterialId(materialId);
        materialreturn.setRandom1(materialFlag);
    }

    public static MaterialIDselectReturnDo getStrategyTwoResultNew( List<Long> currentMaterialIds, MaterialIDselectDo  materialIDselect){
        //建一个class准备接收返回的值
        MaterialIDselectReturnDo  materialreturn = new MaterialIDselectReturnDo ();
        if(materialIDselect==null) {
            //材料id标记为5，代表请求为空
            String materialFlag="5";
            //进行随机推广，即给出一个随机素材和一个随机素材标记。
            goRandom2(currentMaterialIds,materialreturn,materialFlag);
        }else{
            if(materialIDselect.getCtrcvrlists()==null&&materialIDselect.getOneMaterialIds()==null&&materialIDselect.getTwoMaterialIds()==null&&materialIDselect.getStrategyOneRandomWeight()==null&&materialIDselect.getStrategyOneStatisticWeight()==null&&materialIDselect.getStrategyTwoStatisticandWeight()==null&&materialIDselect.getStrategyTwoRandomWeight()==null&&materialIDselect.getStrategyTwoPredictWeight()==null&&materialIDselect.getStrategyTwoStatisticWeight()==null) {
                //材料id标记为6，代表请求不为空，但是数据为空
                String materialFlag = "6";
                goRandom2(currentMaterialIds,materialreturn,materialFlag);
            } else{
                try {

                    List<Long> twoMaterialIds = materialIDselect.getTwoMaterialIds();
                    if(twoMaterialIds!=null) {
                        Long recmaterialIdTOP1 = twoMaterialIds.get(0);
                        boolean same = currentMaterialIds.contains(recmaterialIdTOP1);
                        if(same){
                            // Same percent exploration test as strategy one, driven by the
                            // strategy-two random weight.
                            int randomWeight = (int)(materialIDselect.getStrategyTwoRandomWeight()*100.0);
                            Random r = new Random();
                            int randINT = r.nextInt(100)+1;
                            if(randINT<=randomWeight){
                                String materialFlag="0";
                                goRandom2( currentMaterialIds, materialreturn,materialFlag);
                            }else
                            {
                                // Failures inside are passed up and handled below as flag 4
                                // with a random strategy-two id.
                                returnpredictandstatics(materialIDselect, materialreturn, currentMaterialIds);
                            }
                        }else{
                            //材料id标记为2，代表推荐的素材id不在当前的可选素材中
                            String materialFlag="2";
                            goRandom2(currentMaterialIds,materialreturn,materialFlag);
                        }
                    }else{
                        String materialFlag="3";
                        goRandom2(currentMaterialIds,materialreturn,materialFlag);
                    }

                }catch (Exception e){
                    String materialFlag="4";
                    goRandom2(currentMaterialIds,materialreturn,materialFlag);
                    e.printStackTrace();
                }
            }
        }
        return materialreturn;

    }

    /**
     * A null ctrcvr list, null twoMaterialIds or null strategy weights throw inside the stream and
     * are rethrown wrapped in a RuntimeException.
     */
    public static void returnpredictandstatics(MaterialIDselectDo materialIDselect,MaterialIDselectReturnDo materialreturn,List<Long> currentMaterialIds){
        try {
            Double strategyTwoPredictWeight = materialIDselect.getStrategyTwoPredictWeight();
            Double strategyTwoStatisticWeight = materialIDselect.getStrategyTwoStatisticWeight();
            List<Long> twoMaterialIds = materialIDselect.getTwoMaterialIds();
            List<MaterialDataParams1> ctrcvrlists = materialIDselect.getCtrcvrlists();
            // Only ctrcvr rows whose id is in twoMaterialIds and in currentMaterialIds are ranked.
            List<Long> twoMaterialIdsSorted = ctrcvrlists.stream().filter(x -> twoMaterialIds.contains(x.getMaterialId()) && currentMaterialIds.contains(x.getMaterialId()))
                    .sorted(new Comparator<MaterialDataParams1>() {
                        @Override
                        public int compare(MaterialDataParams1 o1, MaterialDataParams1 o2) {
                            // Score = ctrcvr * statistic weight + predicted ctr * predicted cvr *
                            // predict weight, with null row values read as 0. Example with weights
                            // 0.4 and 0.6: row A (ctrcvr 0.02, ctr 0.1, cvr 0.1) scores 0.008 +
                            // 0.006 = 0.014, and row B (0.01, 0.2, 0.2) scores 0.004 + 0.024 =
                            // 0.028. So B ranks first under the reversed order.
                            Double a1 = (null == o1.getPredictCtrOnline() ? 0.0 : o1.getPredictCtrOnline())*(null == o1.getPredictCvrOnline() ? 0.0:o1.getPredictCvrOnline());
                            Double a2 = (null == o2.getPredictCtrOnline() ? 0.0 : o2.getPredictCtrOnline())*(null == o2.getPredictCvrOnline() ? 0.0 : o2.getPredictCvrOnline());
                            Double ctrcvr1 = (null == o1.getCtrcvr() ? 0.0 : o1.getCtrcvr());
                            Double ctrcvr2 = (null == o2.getCtrcvr() ? 0.0 :o2.getCtrcvr());
                            Double compare1 = (ctrcvr1)*strategyTwoStatisticWeight +a1*strategyTwoPredictWeight;
                            Double compare2 = ctrcvr2*strategyTwoStatisticWeight +a2*strategyTwoPredictWeight;
                            return compare1.compareTo(compare2);
                        }
                    }.reversed()).map(x -> x.getMaterialId()).collect(Collectors.toList());
            //直接取出得分最高的那个id。
            Long recmaterialId = twoMaterialIdsSorted.get(0);
            materialreturn.setStrategyTwoRecmaterialId(recmaterialId);
            // Flag 1 marks a ranked choice, the same value strategy one uses for its direct pick.
            materialreturn.setRandom1("1");
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }



}
