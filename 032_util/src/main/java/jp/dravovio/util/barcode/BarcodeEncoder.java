/*
 * Defines the shared base for barcode encoders: the constructor parses a comma-separated list of
 * name:value pairs into optionMap, which subclasses read while building their encoder, and each
 * subclass turns a code string into an image.
 */
package jp.dravovio.util.barcode;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class BarcodeEncoder {

	/**
	 * Stays null when no usable option string was given, so subclasses test for null to tell
	 * whether any options exist.
	 */
	protected Map<String, String> optionMap = null;

	public BarcodeEncoder(String option) {
		setOptionMap(option);
	}

	abstract public BufferedImage createBarcodeImage(String code);

	protected void setOptionMap(String option) {
		// A null, empty or whitespace-only string leaves optionMap null instead of creating an
		// empty map.
		if (StringUtils.isBlank(option)) {
			return;
		}
		optionMap = new HashMap<String, String>();
		String[] options = option.split(",");
		for (String attribute : options) {
			// For "height:120" this gives ["height","120"]; a piece without a colon is skipped,
			// and a repeated name keeps the last value.
			String[] attributes = attribute.split(":");
			if (attributes == null || attributes.length < 2) {
				continue;
			}
			optionMap.put(attributes[0], attributes[1]);
		}
	}

}
