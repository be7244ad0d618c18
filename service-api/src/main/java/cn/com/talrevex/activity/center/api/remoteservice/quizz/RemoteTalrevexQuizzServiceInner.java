package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.AddActivityDto;
import cn.com.talrevex.activity.center.api.dto.quizz.TalrevexQuizzDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;
import java.util.Map;

/**
 * Remote interface for quizz activities; most calls return a DubboResult that must be checked
 * before use.
 */
public interface RemoteTalrevexQuizzServiceInner {

    /**
     * 根据id进行查询
     *
     * @param id 唯一标识
     * @return TalrevexQuizzDto 小测验
     */
    DubboResult<TalrevexQuizzDto> find(Long id);

    /**
     * 根据id 查询关联 brickTag 标签
     *
     * @param id
     * @return
     */
    String findTagById(Long id);

    /**
     * 分页查询
     *
     * @param start      起始位置
     * @param pageSize   查询数量
     * @return List<TalrevexQuizzDto> 小测验列表
     */
    DubboResult<List<TalrevexQuizzDto>> findByPage(Integer start, Integer pageSize);

    /**
     * 分页查询总数
     *
     * @param parameter 分页信息
     * @return Long 总数
     */
    DubboResult<Long>  findPageCount(Map<String, Object> parameter);

    /**
     * 管理后台分页查询方法
     *
     * @param parameter 查询参数
     * @return List<TalrevexQuizzDto> 小测验列表
     */
    DubboResult<List<TalrevexQuizzDto>> findByPage(Map<String, Object> parameter);

    /**
     * 上下架
     *
     * @param id     id
     * @param offset 偏移量
     * @return Integer 状态
     */
    DubboResult<Integer> updateStatus(Long id, int offset);

    /**
     * 虚拟删除
     *
     * @param id 唯一标识
     * @return Integer 删掉的条数
     */
    DubboResult<Integer> delete(Long id);

    /**
     * 插入方法
     *
     * @param quizz 活动
     * @return DubboResult<TalrevexQuizzDto> 小测验对象
     */
    DubboResult<TalrevexQuizzDto> insert(TalrevexQuizzDto quizz);

    /**
     * 基础资料更新，除修改不限制参与者更随compere项
     *
     * @param quizz 活动
     * @return DubboResult<Integer> 是否更新成功
     */
    DubboResult<Integer> updateInfoForm(TalrevexQuizzDto quizz);

    /**
     * 插入题库
     *
     * @param id          id
     * @param brickTagStr 转盘id
     * @return int
     */
    int updateTagById(Long id, String brickTagStr);

    /**
     * @param id id
     * @return DubboResult<Integer>
     */
    DubboResult<Integer> updateAutoOffDateNull(Long id);


    /**
     * 修改开关
     *
     * @param id       id
     * @param switches 开关
     * @return DubboResult<Integer>
     */
    DubboResult<Integer> updateSwitches(Long id, Long switches);

    /**
     * 查询即将过期的活动
     *
     * @return DubboResult<List < TalrevexQuizzDto>>
     */
    DubboResult<List<TalrevexQuizzDto>> findAutoOff();

    /**
     * 根据id集合查询
     *
     * @param ids
     *
     * @return
     */
    DubboResult<List<TalrevexQuizzDto>> findAllByIds(List<Long> ids);

    /**
     * Description:
     *
     * @return 查询所有的活动
     */
    DubboResult<List<AddActivityDto>> findAllQuizz();

    DubboResult<Integer> update(TalrevexQuizzDto update);
}
