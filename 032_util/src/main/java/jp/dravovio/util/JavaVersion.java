package jp.dravovio.util;

/**
 * Java versions, named by their java.specification.version value (toString()), e.g. "1.8", "11".
 */
public enum JavaVersion {
	JAVA_1_6("1.6"), JAVA_1_7("1.7"), JAVA_1_8("1.8"), JAVA_9("9"), JAVA_10("10"), JAVA_11("11"),
	JAVA_12("12"), JAVA_13("13"), JAVA_14("14"), JAVA_15("15"), JAVA_16("16"), JAVA_17("17"),
	JAVA_18("18"), JAVA_19("19"), JAVA_20("20"), JAVA_21("21");

	private final String name;

	JavaVersion(String name) {
		this.name = name;
	}

	/** True if this version is the same as or later than the given one. */
	public boolean atLeast(JavaVersion requiredVersion) {
		return compareTo(requiredVersion) >= 0;
	}

	@Override
	public String toString() {
		return name;
	}
}
