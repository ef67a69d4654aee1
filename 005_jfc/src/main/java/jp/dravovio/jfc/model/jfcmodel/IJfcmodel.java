package jp.dravovio.jfc.model.jfcmodel;

/**
 * getDomain returns primitive ints, so its elements can never be null.
 */
public interface IJfcmodel {

	/**
	 * Get English name
	 * @return English name
	 */
	String getNameEn();

	/**
	 * Get array of domain
	 * @return domain
	 */
	int[] getDomain();

}
