/*
 * Index-combination enumeration and weighted random sampling helpers over lists of weights.
 * combination walks n-of-m index sets in lexicographic order through move, which advances one
 * array in place. randKWithoutReplacement builds a 1-based, array-backed binary tree of HeapNode
 * in which totalWeight holds each subtree's weight sum, and heapPop descends it to draw one weight
 * and then zero it. randKWithReplacement repeats weightedRandPick, a linear cumulative-subtraction
 * draw. Weights are used as given, without normalisation.
 */
package cn.com.talrevex.nezha.alg.alg.dpa;

import cn.com.talrevex.nezha.alg.common.vo.GenericPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecallUtil {

    private static final Logger logger = LoggerFactory.getLogger(RecallUtil.class);

    /**
     * 组合数排序生成
     * @param m 元素总数
     * @param n 每个组合包含的元素个数
     * @param cNum 指定需要生成的组合数，当生成的组合数达到这个数时，停止继续生成组合数
     * @return 组合下标列表
     */
    protected static List<int[]> combination(int m, int n, int cNum) {
        // The first combination is added before the count check, so one combination comes back
        // even when cNum is 0; a negative cNum fails here as an initial capacity.
        List<int[]> result = new ArrayList<>(cNum);
        int[] value = new int[n];
        for (int i = 0; i < n; i++) {
            value[i] = i;
        }
        int count = 0;
        do {
            // 这么写是为了防止 下面 move() 函数中修改value时导致前一次value发生变化
            result.add(value.clone());
            count++;
            if(count>=cNum) {
                break;
            }
        } while (move(value, m));
        return result;
    }

    /**
     * Advances value to the next ascending combination of indices below max, and returns false
     * once the last one, such as [2,3] for max 4, has been passed. Example with max 4: [0,3] bumps
     * its last slot to 4, which equals max, so the carry moves left, slot 0 becomes 1 and the tail
     * is refilled, giving [1,2].
     */
    private static boolean move(int[] value, int max) {
        int currentIndex = value.length - 1;
        while (currentIndex > -1) {
            int current = value[currentIndex];
            if (++current == max) {
                // 当前位的下个值和排列数长度相等，则整体向前面的数进1；
                currentIndex--;
            } else {
                value[currentIndex] = current;
                // Refills every slot right of the bumped one with consecutive values, keeping the
                // array strictly ascending; if that pushes any slot to max or beyond, the loop
                // runs again on the same slot so the carry keeps moving left.
                for (int i = currentIndex + 1; i < value.length; i++) {
                    value[i] = value[i - 1] + 1;
                }
                // 前面的数进了数值之后数组末尾的数都会发生变化，只要有一个数和最大值相等，就需要进位，前面的数也要进1
                if (Arrays.stream(value).noneMatch(x -> x >= max)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * One tree node: weight is the item's own remaining weight, value is its index in the input
     * list, and totalWeight is the sum over the node and all its descendants once buildHeap has
     * run.
     */
    private static class HeapNode{
        double weight;
        int value;
        double totalWeight;
        public HeapNode(double weight, int value) {
            this.weight = weight;
            this.value = value;
            this.totalWeight = weight;
        }
    }

    /**
     * 无放回多项式采样
     *
     * @param rates 样本代表的概率
     * @param k 无放回采样的样本数
     * @description 每次采样之后，被采样样本的权重置零
     *
     */
    protected static List<Integer> randKWithoutReplacement(List<Double> rates, int k){
        if(null==rates || rates.isEmpty()) {
            logger.error("the rates list is null or empty");
            throw new RuntimeException("the rates list is null or empty");
        }
        // k must be strictly below the number of weights, so k equal to the size is rejected as
        // well.
        if(k>=rates.size()){
            logger.error("k is bigger than rates' size");
            throw new RuntimeException("k is bigger than rates' size");
        }
        List<HeapNode> nodes = new ArrayList<>(rates.size());
        for(int i=0; i<rates.size(); i++){
            nodes .add(new HeapNode(rates.get(i),i));
        }
        List<Integer> result = new ArrayList<>(k);
        List<HeapNode> heap = buildHeap(nodes);
        for(int i=0;i<k;i++){
            result.add(heapPop(heap));
        }
        return result;
    }

    /**
     * Slot 0 holds null so that node i has children 2i and 2i+1. Walking the indices downwards
     * completes each node's subtree sum before it is added to its parent; for weights [1,2,3] the
     * root ends with totalWeight 6.
     */
    private static List<HeapNode> buildHeap(List<HeapNode> nodes){
        List<HeapNode> heap = new ArrayList<>(nodes.size()+1);
        heap.add(null);
        heap.addAll(nodes);
        for(int i=heap.size()-1;i>1;i--){
            double curTW = heap.get(i>>1).totalWeight;
            heap.get(i>>1).totalWeight = curTW + heap.get(i).totalWeight;
        }
        return heap;
    }

    /**
     * 无放回采样，当前样本被采样后就不可以被采样了
     * 这里通过二叉树中各子树的权重和定位样本，heap的获取更新都很方便
     */
    private static int heapPop(List<HeapNode> heap){
        // gas is a point in [0, total remaining weight); the descent looks for the node whose own
        // weight covers it.
        double gas = heap.get(1).totalWeight * Math.random();
        int i=1;
        // At each node, gas within its own weight picks it. Otherwise its weight is subtracted and
        // the search moves to the left child, or to the right child when gas exceeds the whole
        // left subtree. A node without a left child ends the descent.
        while(gas>heap.get(i).weight && (i<<1)<heap.size()){
            gas -= heap.get(i).weight;
            i <<= 1;
            if(gas > heap.get(i).totalWeight && i+1<heap.size()){
                gas -= heap.get(i).totalWeight;
                i += 1;
            }
        }
        // i为选中的node
        double weight = heap.get(i).weight;
        int value = heap.get(i).value;
        // Zeroing the weight and subtracting it from totalWeight along the path up to the root
        // removes the item from later draws; the loop stops at 1 because slot 0 is the null
        // sentinel.
        heap.get(i).weight = 0.0;
        while (i>0){
            heap.get(i).totalWeight = heap.get(i).totalWeight - weight;
            i >>= 1;
        }
        return value;
    }

    /**
     * 按 GenericPair 的自然顺序排序，返回排序后的下标
     *
     */
    protected static List<Integer> argSort(List<Double> rates){
        // Pairs each index with its rate, so the sort follows GenericPair's natural ordering and
        // the original positions survive it.
        List<GenericPair<Integer, Double>> idxWithRates =  new ArrayList<>(rates.size());
        for(int i=0;i<rates.size();i++){
            idxWithRates.add(new GenericPair<Integer, Double>(i, rates.get(i)));
        }
        idxWithRates = idxWithRates.stream().sorted().collect(Collectors.toList());
        return idxWithRates.stream().mapToInt(item->item.first).boxed().collect(Collectors.toList());
    }

    /**
     * 有放回采样
     *
     */
    protected static List<Integer> randKWithReplacement(List<Double> rates, int k){
        if(null==rates || rates.isEmpty()) {
            logger.error("the rates list is null or empty");
            throw new RuntimeException("the rates list is null or empty");
        }
        List<Integer> result = new ArrayList<>(k);
        // The sum is computed once and shared by all k draws.
        double sum = rates.stream().mapToDouble(v->v).sum();
        for(int i=0;i<k;i++){
            result.add(weightedRandPick(rates,sum));
        }
        return result;
    }

    /**
     * Subtracts each rate from a uniform point in [0, sum) and returns the first index where the
     * point reaches zero or below. Example: rates [0.2, 0.5, 0.3] with point 0.6 give 0.4, then
     * -0.1, so index 1. If rounding leaves the point positive, the last index is returned; an
     * empty list returns 0.
     */
    protected static int weightedRandPick(List<Double> rates, double sum) {
        double randomNum = Math.random() * sum;
        int findIdx=0;
        for(int j=0; j< rates.size(); j++){
            findIdx = j;
            randomNum = randomNum - rates.get(j);
            if(randomNum <= 0){
                break;
            }
        }
        return findIdx;
    }

    protected static int weightedRandPick(List<Double> rates) {
        double sum = rates.stream().mapToDouble(v->v).sum();
        return weightedRandPick(rates, sum);
    }
}
