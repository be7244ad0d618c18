package cn.com.talrevex.intersection.serivce.api.remoteservice.tools;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list and the total count of the whole list.
 */
@Data
public class Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> list;

    private int totalCount;
}
