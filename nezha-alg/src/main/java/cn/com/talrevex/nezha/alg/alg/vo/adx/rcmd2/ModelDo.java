/*
 * Has no fields, so any two plain ModelDo instances compare equal.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

@Data
public class ModelDo {

}
