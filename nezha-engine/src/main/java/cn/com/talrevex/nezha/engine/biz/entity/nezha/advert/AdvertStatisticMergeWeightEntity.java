/*
 * Holds six long weights for statistics over an app's current hour, recent two hours, current day
 * and recent seven days, and over the global current day and recent seven days. Values are set
 * only through the nested Builder, whose build copies them into a new entity. Afterwards they are
 * read through getters, and sum adds all six.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import java.io.Serializable;

/**
 * define statistic data weight
 */
public class AdvertStatisticMergeWeightEntity implements Serializable {

	private static final long serialVersionUID = -536325362250558497L;

	private long appCurrentlyHourWeight;

	/**
	 * Adds the six weights with plain long addition, so an overflowing total wraps without error.
	 * Weights never set on the Builder count as zero. Example: weights 3, 2, 1, 1, 2, 1 give 10.
	 */
	public long sum() {
		return appCurrentlyHourWeight +
				appRecently2HourWeight +
				appCurrentlyDayWeight +
				appRecently7DayWeight +
				globalCurrentlyDayWeight +
				globalRecently7DayWeight;
	}

	public long getAppCurrentlyHourWeight() {
		return appCurrentlyHourWeight;
	}

	public long getAppRecently2HourWeight() {
		return appRecently2HourWeight;
	}

	public long getAppCurrentlyDayWeight() {
		return appCurrentlyDayWeight;
	}

	public long getAppRecently7DayWeight() {
		return appRecently7DayWeight;
	}

	public long getGlobalCurrentlyDayWeight() {
		return globalCurrentlyDayWeight;
	}

	public long getGlobalRecently7DayWeight() {
		return globalRecently7DayWeight;
	}

	private long appRecently2HourWeight;

	private long appCurrentlyDayWeight;

	private long appRecently7DayWeight;

	private long globalCurrentlyDayWeight;

	private long globalRecently7DayWeight;

	/**
	 * Private, so instances come only from Builder.build. Each field is a primitive copied by
	 * value, so later Builder calls do not change this entity.
	 */
	private AdvertStatisticMergeWeightEntity(Builder builder) {
		this.appCurrentlyHourWeight = builder.appCurrentlyHourWeight;
		this.appRecently2HourWeight = builder.appRecently2HourWeight;
		this.appCurrentlyDayWeight = builder.appCurrentlyDayWeight;
		this.appRecently7DayWeight = builder.appRecently7DayWeight;
		this.globalCurrentlyDayWeight = builder.globalCurrentlyDayWeight;
		this.globalRecently7DayWeight = builder.globalRecently7DayWeight;
	}

	public static final class Builder {

		private long appCurrentlyHourWeight;

		private long appRecently2HourWeight;

		private long appCurrentlyDayWeight;

		private long appRecently7DayWeight;

		private long globalCurrentlyDayWeight;

		private long globalRecently7DayWeight;

		public Builder() {
		}

		public Builder appCurrentlyHourWeight(long val) {
			appCurrentlyHourWeight = val;
			return this;
		}

		public Builder appRecently2HourWeight(long val) {
			appRecently2HourWeight = val;
			return this;
		}

		public Builder appCurrentlyDayWeight(long val) {
			appCurrentlyDayWeight = val;
			return this;
		}

		public Builder appRecently7DayWeight(long val) {
			appRecently7DayWeight = val;
			return this;
		}

		public Builder globalCurrentlyDayWeight(long val) {
			globalCurrentlyDayWeight = val;
			return this;
		}

		public Builder globalRecently7DayWeight(long val) {
			globalRecently7DayWeight = val;
			return this;
		}

		/**
		 * Each call makes a new entity from the Builder's current values, so one Builder can yield
		 * several entities.
		 */
		public AdvertStatisticMergeWeightEntity build() {
			return new AdvertStatisticMergeWeightEntity(this);
		}
	}

}
