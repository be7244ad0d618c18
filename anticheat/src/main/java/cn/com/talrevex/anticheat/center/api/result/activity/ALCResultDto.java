package cn.com.talrevex.anticheat.center.api.result.activity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of a lottery check.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ALCResultDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** the draw may go on */
    private boolean pass;
    private String msg;
}
