/*
 * Builds one-dimensional barcodes with barcode4j. The constructor turns the type and optionMap
 * into an Avalon configuration tree: a "cfg" root with one child named after the type, holding
 * attribute children, and human-readable settings under a nested "human-readable" node. It creates
 * the generator from that tree. createBarcodeImage then renders a code onto a 180 dpi grayscale
 * bitmap.
 */
package jp.dravovio.util.barcode;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;

import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.configuration.DefaultConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.krysalis.barcode4j.BarcodeException;
import org.krysalis.barcode4j.BarcodeUtil;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import org.krysalis.barcode4j.tools.UnitConv;

public class OneDEncoder extends BarcodeEncoder {
	org.krysalis.barcode4j.BarcodeGenerator gen = null;
	/**
	 * super(option) has already filled optionMap before this is assigned, and setOption relies on
	 * both.
	 */
	final String type;

	/**
	 * Default bar height; it is added to the configuration even when the caller supplied a height.
	 */
	final String DEFAULT_HEIGHT = "9mm";

	final int DPI = 180;

	public OneDEncoder(String type, String option) {
		super(option);
		this.type = type;

		try {
			DefaultConfiguration cfg = new DefaultConfiguration("cfg");
	        DefaultConfiguration cfgType = new DefaultConfiguration(type);
	        setOption(cfgType);
	        cfg.addChild(cfgType);

	        // If barcode4j rejects the type name or the configuration, the constructor throws
	        // IllegalArgumentException.
	        gen = BarcodeUtil.getInstance().createBarcodeGenerator(cfg);
		} catch (ConfigurationException | BarcodeException e) {
			throw new IllegalArgumentException("unknown barcode type:[" + type + "]");
		}
	}

	private void setOption(DefaultConfiguration cfgType) {

		if ("jppost".equals(type)) {
        	// For "jppost" the caller's options are replaced entirely by fixed settings, so
        	// optionMap is non-null from here on.
        	setJppostOption();
        }

		if (optionMap == null) {
			// デフォルトのオプションを設定する
			setDefaultOption(cfgType);
			return;
		}

		optionMap.forEach((attr, value) -> {
			// Text-label attributes belong under the "human-readable" node, while all other
			// attributes go directly under the type node.
			if (isAttrHumanReadable(attr)) {
				setHumanReadableAttr(cfgType, attr, value);
			} else {
				DefaultConfiguration cfgAttr = new DefaultConfiguration(attr);
				cfgAttr.setValue(value);
				cfgType.addChild(cfgAttr);
			}
		});

		// デフォルトのオプションを設定する
		setDefaultOption(cfgType);
	}

	// jppost用のオプションで、指定されたオプションを置き換える
	private void setJppostOption() {
		// A new map is built, so any option the caller passed for jppost is dropped.
		optionMap = new HashMap<String, String>();
		optionMap.put("interchar-gap-width", "0.4mm");
		optionMap.put("track-height", "0.7mm");
		optionMap.put("ascender-height", "1.0mm");
		optionMap.put("quiet-zone", "2mw");
	}

	private boolean isAttrHumanReadable(String attr) {
		if ("placement".equals(attr) || "font-name".equals(attr) || "font-size".equals(attr) ||
			"display-start-stop".equals(attr) || "display-checksum".equals(attr)) {
			return true;
		}
		return false;
	}

	private void setHumanReadableAttr(DefaultConfiguration cfgType, String attr, String value) {
		DefaultConfiguration hr = getHumanReadableConfig(cfgType);
		DefaultConfiguration cfgAttr = new DefaultConfiguration(attr);
		cfgAttr.setValue(value);
		hr.addChild(cfgAttr);
		cfgType.addChild(hr);
	}

	private DefaultConfiguration getHumanReadableConfig(DefaultConfiguration cfgType) {
		// Reuses an existing "human-readable" child so that several label attributes can collect
		// under one node.
		DefaultConfiguration hr = (DefaultConfiguration) cfgType.getChild("human-readable");
		if (hr == null) {
			hr = new DefaultConfiguration("human-readable");
		}
		return hr;
	}

	private void setDefaultOption(DefaultConfiguration cfgType) {
		DefaultConfiguration cfgAttr = null;
		// At 180 dpi one module is 1/180 inch, about 0.141 mm. For jppost it is 4/180 inch, about
		// 0.564 mm.
		float widthInch = 1.0f; // DPIで1ドット分の幅
		if ("jppost".equals(type)) {
			widthInch = 4.0f; // DPIで4ドット分の幅
		}
		double width = UnitConv.in2mm(widthInch / DPI);
        cfgAttr = new DefaultConfiguration("module-width");
        cfgAttr.setValue(width);
        cfgType.addChild(cfgAttr);

		cfgAttr = new DefaultConfiguration("height");
        cfgAttr.setValue(DEFAULT_HEIGHT);
        cfgType.addChild(cfgAttr);

        // The 5pt label font is also added after any user-supplied options.
        setHumanReadableAttr(cfgType, "font-size", "5pt");
	}

	@Override
	public BufferedImage createBarcodeImage(String code) {
		// A null generator or a blank code gives null, which BarcodeGenerator turns into an empty
		// string.
		if (gen == null || StringUtils.isBlank(code)) {
			return null;
		}

        try {
	    	// Image type 10 is BufferedImage.TYPE_BYTE_GRAY, and the resolution matches the DPI
	    	// used for the module width.
	    	BitmapCanvasProvider canvas = new BitmapCanvasProvider(DPI, // dpi
	    															10, // imageType (BufferedImage.TYPE_BYTE_GRAY)
	    															false, // anti-alias オプション
	    															0); // orientation

	        gen.generateBarcode(canvas, code);
	        // Rendering must be finished before getBufferedImage returns the completed image.
	        canvas.finish();

	        return canvas.getBufferedImage();
	    } catch (IOException e) {
	    	throw new RuntimeException(e);
	    }
	}
}
