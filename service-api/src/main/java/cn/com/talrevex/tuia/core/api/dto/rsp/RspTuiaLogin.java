/*
 * Login response carrying the outcome flag, the user's id and type, the selected advertiser id,
 * rid, agentId and agentName, the list of advertiser accounts, and sign and tamp values. The two
 * argument constructors fill the identity fields only. The advertiser list, sign and tamp must
 * then be set through their setters. Boxed fields start null, and the primitive fields start at
 * false or 0.
 */
package cn.com.talrevex.tuia.core.api.dto.rsp;

import cn.com.talrevex.tuia.core.api.dto.BaseAccountDto;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回实体.
 *
 */
public class RspTuiaLogin implements Serializable {
	
	private static final long serialVersionUID = 286099162710547519L;
		/**
		 * No constructor fills this list; it stays null until setAdvertisers is called.
		 */
		private List<BaseAccountDto> advertisers;
		private String sign;
		/**
		 * A primitive long, so it reads 0 when never set, unlike the boxed id fields, which read
		 * null.
		 */
		private long tamp;
		private Long userId;
		private Integer userType;
		/**
		 * Defaults to false, so a response built with the no-argument constructor reads as a
		 * failed login until this is set.
		 */
		private boolean loginResult;
		private Long advertiserId;
		private Long rid;
		private Long agentId;
		private String agentName;
		
		public RspTuiaLogin() {
			super();
		}
		
		/**
		 * Leaves rid and agentId null; use the seven-argument constructor when those are known.
		 */
		public RspTuiaLogin(Long userId, Integer userType, Long advertiserId, boolean loginResult, String agentName) {
			super();
			this.userId = userId;
			this.userType = userType;
			this.advertiserId = advertiserId;
			this.loginResult = loginResult;
			this.agentName = agentName;
		}

		/**
		 * Sets the same fields as the five-argument constructor plus rid and agentId.
		 */
		public RspTuiaLogin(Long userId, Integer userType, Long advertiserId, boolean loginResult,Long rid,Long agentId, String agentName) {
			super();
			this.userId = userId;
			this.userType = userType;
			this.advertiserId = advertiserId;
			this.loginResult = loginResult;
			this.rid = rid;
			this.agentId = agentId;
			this.agentName = agentName;
		}
		
		public String getAgentName() {
			return agentName;
		}

		public void setAgentName(String agentName) {
			this.agentName = agentName;
		}
		
		public Long getAgentId() {
			return agentId;
		}
		
		public void setAgentId(Long agentId) {
			this.agentId = agentId;
		}
		
		public Long getRid() {
			return rid;
		}
		
		public void setRid(Long rid) {
			this.rid = rid;
		}

		public Long getAdvertiserId() {
			return advertiserId;
		}
		public void setAdvertiserId(Long advertiserId) {
			this.advertiserId = advertiserId;
		}
		public Long getUserId() {
			return userId;
		}
		public void setUserId(Long userId) {
			this.userId = userId;
		}
		public Integer getUserType() {
			return userType;
		}
		public void setUserType(Integer userType) {
			this.userType = userType;
		}
		public boolean isLoginResult() {
			return loginResult;
		}
		public void setLoginResult(boolean loginResult) {
			this.loginResult = loginResult;
		}
		public List<BaseAccountDto> getAdvertisers() {
			return advertisers;
		}
		public void setAdvertisers(List<BaseAccountDto> advertisers) {
			this.advertisers = advertisers;
		}
		public String getSign() {
			return sign;
		}
		public void setSign(String sign) {
			this.sign = sign;
		}
		public long getTamp() {
			return tamp;
		}

		public void setTamp(long tamp) {
			this.tamp = tamp;
		}

		@Override
		public String toString() {
			// The text is assembled field by field, so a field appears in the output only if it is
			// appended here.
			StringBuilder builder = new StringBuilder();
			builder.append("RspTuiaLogin [advertisers=");
			builder.append(advertisers);
			builder.append(", sign=");
			builder.append(sign);
			builder.append(", tamp=");
			builder.append(tamp);
			builder.append(", userId=");
			builder.append(userId);
			builder.append(", userType=");
			builder.append(userType);
			builder.append(", loginResult=");
			builder.append(loginResult);
			builder.append(", advertiserId=");
			builder.append(advertiserId);
			builder.append(", rid=");
			builder.append(rid);
			builder.append(", agentId=");
			builder.append(agentId);
			builder.append("]");
			return builder.toString();
		}
		
}
