/*
 * Serializable bean pairing an Integer id with a warning email address string, with plain getters
 * and setters and no validation.
 */
package cn.com.talrevex.service.domain.vo;

import java.io.Serializable;

public class StockWarnEmailVO implements Serializable {
	private static final long serialVersionUID = -4487719869755454928L;
	private Integer id;
	private String warnEmail;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getWarnEmail() {
		return warnEmail;
	}

	public void setWarnEmail(String warnEmail) {
		this.warnEmail = warnEmail;
	}
}
