/*
 * Renders one-dimensional barcodes as bitmaps with barcode4j. The constructor builds a
 * configuration tree with a child named after the barcode type. It adds a default module width,
 * height and human-readable font size, lays the inherited optionMap over them, and then asks
 * BarcodeUtil for a generator. createBarcodeImage draws each code with that generator on a 180 dpi
 * bitmap canvas. An unknown type fails in the constructor.
 */
package jp.dravovio.util.barcode;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.configuration.DefaultConfiguration;
import org.krysalis.barcode4j.BarcodeException;
import org.krysalis.barcode4j.BarcodeUtil;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import org.krysalis.barcode4j.tools.UnitConv;

public class OneDEncoder extends BarcodeEncoder {
	/**
	 * Set once in the constructor; createBarcodeImage returns null while it is null.
	 */
	org.krysalis.barcode4j.BarcodeGenerator gen = null;
	final String type;
	final String DEFAULT_HEIGHT = "9mm";
	/**
	 * Used both to derive the module width and as the canvas resolution.
	 */
	final int DPI = 180;
	/**
	 * 
	 * @param type バーコードタイプ
	 * @param option オプション文字列
	 */
	public OneDEncoder(String type, String option) {
		super(option);
		this.type = type;
		try {
			DefaultConfiguration cfg = new DefaultConfiguration("cfg");
			DefaultConfiguration cfgType = new DefaultConfiguration(type);
			// The options are filled in before the generator is created from cfg.
			setOption(cfgType);
			cfg.addChild(cfgType);
			gen = BarcodeUtil.getInstance().createBarcodeGenerator(cfg);
		} catch (ConfigurationException | BarcodeException e) {
			// Both configuration and barcode errors are reported as an unknown type.
			throw new IllegalArgumentException("unknown barcode type:["+type+"]");
		}
	}
	private void setOption(DefaultConfiguration cfgType) {
		// For "jppost", optionMap is replaced by a fixed set of values before it is applied.
		if ("jppost".equals(type)) {
			setJppostOption();
		}
		// Defaults are added first so that options can replace them by name afterwards.
		setDefaultOption(cfgType);
		if (optionMap == null) {
			return;
		}
		optionMap.forEach((attr, value) -> {
			if (isAttrHumanReadable(attr)) {
				setHumanReadableAttr(cfgType, attr, value);
			} else {
				DefaultConfiguration cfgAttr = new DefaultConfiguration(attr);
				cfgAttr.setValue(value);
				// Removing a same-named child, such as the default "height", makes the option
				// value take its place.
				removeExisting(cfgType, attr);
				cfgType.addChild(cfgAttr);
			}
		});
	}
	private void removeExisting(DefaultConfiguration parent, String name) {
		Configuration old = parent.getChild(name, false);
		if (old != null) {
			parent.removeChild(old);
		}
	}
	
	private void setJppostOption() {
		  optionMap = new HashMap<>();
		  optionMap.put("interchar-gap-width", "0.4mm");
		  optionMap.put("track-height", "0.7mm");
		  optionMap.put("ascender-height", "1.0mm");
		  optionMap.put("quiet-zone", "2mw");  
	}
	private boolean isAttrHumanReadable(String attr) {
		// These five names go under the "human-readable" element rather than directly under the
		// type.
		if ("placement".equals(attr) ||
		"font-name".equals(attr) ||
		"font-size".equals(attr) ||
		"display-start-stop".equals(attr) ||
		"display-checksum".equals(attr)) {
			return true;
		} else {
			return false;
		}
	}
	private void setHumanReadableAttr(DefaultConfiguration cfgType, String attr, String value) {
		DefaultConfiguration hr = getHumanReadableConfig(cfgType);
		DefaultConfiguration cfgAttr = new DefaultConfiguration(attr);
		cfgAttr.setValue(value);
		removeExisting(hr, attr);
		hr.addChild(cfgAttr);
		cfgType.addChild(hr);
	}
	private DefaultConfiguration getHumanReadableConfig(DefaultConfiguration cfgType) {
		DefaultConfiguration hr = (DefaultConfiguration) cfgType.getChild("human-readable");
		if (hr == null) {
			hr = new DefaultConfiguration("human-readable");
		}
		return hr;
	}
	private void setDefaultOption(DefaultConfiguration cfgType) {
		DefaultConfiguration cfgAttr = null;
		float widthInch ;
		widthInch = 1f;
		if ("jppost".equals(type)) {
			widthInch = 4f;//jppostは幅4
		}
		// The module width is widthInch dots at DPI, in millimetres: 1/180 in is about 0.141 mm,
		// and 4/180 in is about 0.564 mm for jppost.
		double width = UnitConv.in2mm(widthInch/DPI);
		cfgAttr = new DefaultConfiguration("module-width");
		cfgAttr.setValue(width);
		cfgType.addChild(cfgAttr);
		
		cfgAttr = new DefaultConfiguration("height");
		cfgAttr.setValue(DEFAULT_HEIGHT);
		cfgType.addChild(cfgAttr);
		
		setHumanReadableAttr(cfgType, "font-size", "5pt");
	}
	@Override
	public BufferedImage createBarcodeImage(String code) {
		if (gen == null) {
			return null;
		}
		try {
			// The canvas is 180 dpi with anti-aliasing off and orientation 0; finish() runs before
			// the image is read.
			BitmapCanvasProvider canvas = new BitmapCanvasProvider(DPI, 10, false, 0);
			gen.generateBarcode(canvas, code);
			canvas.finish();
			return canvas.getBufferedImage();
		} catch (IOException e) {
			// An IOException from rendering is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}
