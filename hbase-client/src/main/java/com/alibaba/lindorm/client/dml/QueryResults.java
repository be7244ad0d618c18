package com.alibaba.lindorm.client.dml;

import com.alibaba.lindorm.client.exception.LindormException;

import java.util.List;

/**
 * 返回查询结果.
 * <p>
 * 实现{@link java.lang.Iterable}接口，可以用for循环遍历该集合
 *  <pre>
 *  {@code 
 *      QueryResults rs = ...;
 *      for (Row row : rs) {
 *          ...
 *      }
 *      
 *  }
 * </pre>
 */
public interface QueryResults extends Iterable<Row> {
    /**
     * 获取当前元素并将当前位置移动到下一个元素。
     * @return
     * @throws LindormException
     */
    Row next() throws LindormException;

    /**
     * 获取size个值
     * @param size
     * @return
     */
    List<Row> next(int size) throws LindormException;
}
