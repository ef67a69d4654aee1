/*
 * Caps the total number of characters passed through countChar across calls, truncating or
 * dropping text once a running count reaches the limit and logging the overrun warning only once
 * per counter. The copy constructors carry over limit, count and warning flag, so a new counter
 * continues where another left off.
 */
package jp.dravovio.jfc.textsearch;

import org.apache.log4j.Logger;

public class CharCounter {
	private static final Logger logger = Logger.getLogger(CharCounter.class);

	public CharCounter(){
	}

	public CharCounter(CharCounter cc){
		this.limit = cc.limit;
		this.count = cc.count;
		this.isOverLimitWarnned = cc.isOverLimitWarnned;
	}

	/**
	 * Same copy, but lets the caller decide whether the overrun warning may be logged again.
	 */
	public CharCounter(CharCounter cc,boolean isOverLimitWarnned){
		this(cc);
		this.isOverLimitWarnned = isOverLimitWarnned;
	}

	/************************************
	 * limit
	 ************************************/
	// limit of characters limidted to track
	private long limit = 33000000;

	/**
	 * -1 turns the limit off in isOverLimit and countChar; any other negative limit makes every
	 * text count as over the limit.
	 */
	public static final int NO_LIMIT = -1;

	/**************************************
	 * setter / getter
	 **************************************/
	public long getLimit() {
		return limit;
	}
	public void setLimit(long limit) {
		this.limit = limit;
	}

	/**************************************
	 * method
	 **************************************/
	public boolean isOverLimit(){
		if (this.limit == -1)
			return false;
		return this.count >= this.limit;
	}

	/************************************
	 * variables
	 ************************************/
	// number of characters counted from the text
	private long count = 0;

	/**************************************
	 * setter / getter
	 **************************************/
	public long getCount() {
		return count;
	}

	/************************************
	 * variables
	 ************************************/
	private boolean isOverLimitWarnned = false;

	/**************************************
	 * implementations
	 **************************************/
	public String countChar(String s) {
		// Null text returns an empty string and leaves the count unchanged.
		if (s == null){
			logger.debug("text is null ");
			return "";
		}

		// no limit: only count
		if (this.limit == -1){
			this.count += s.length();
			return s;
		}

		// if already over limit
		if (this.count >= this.limit) {
			if (!isOverLimitWarnned){
				isOverLimitWarnned = true;
				logger.warn("text extracted exceeds the limit " + this.limit);
				logger.warn("max memory is " + Runtime.getRuntime().maxMemory());
			}
			return "";
		}

		// if exceeds limit under processing
		if ((this.count + s.length()) >= this.limit) {
			if (!isOverLimitWarnned){
				isOverLimitWarnned = true;
				logger.warn("text extracted exceeds the limit " + this.limit);
				logger.warn("max memory is " + Runtime.getRuntime().maxMemory());
			}
			long subslength = this.limit - this.count;
			this.count = this.limit;
			// The remaining room is at most s.length() here, so the cast to int cannot overflow.
			return s.substring(0, (int)subslength);
		}

		// normal
		this.count += s.length();
		return s;

	}
}
