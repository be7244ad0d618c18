/*
 * Remote supplier of quizz order sequence entries, each returned by getId as a
 * QuizzOrdersSequenceDto.
 */
package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.QuizzOrdersSequenceDto;

public interface RemoteQuizzOrdersSequenceService {
    /**
     * 插入方法
     */
    QuizzOrdersSequenceDto getId();
}
