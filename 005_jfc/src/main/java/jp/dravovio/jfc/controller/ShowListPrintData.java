/*
 * Holds the result of preparing a printed list: value maps with a DOM document, or a value map
 * with a type map, or only an error forward. Fields that the chosen constructor does not set stay
 * null.
 */
package jp.dravovio.jfc.controller;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * XMLのデータ構造を保持するオブジェクトです。
 *
 */
public class ShowListPrintData {
	private Map _map;
	private Map _omap;
	private Document _document;
	private Map _typemap;
	private String errorforward;

	public ShowListPrintData(Map map, Map omap, Document doc){
		_map = map;
		_omap = omap;
		_document = doc;
	}
	public ShowListPrintData(Map map, Map typemap){
		_map = map;
		_typemap = typemap;
	}
	public ShowListPrintData(String forward){
		errorforward = forward;
	}
	public Map getMap(){ return _map;}
	public Map getOmap(){ return _omap;}
	public Document getDocument(){ return _document;}
	public Map getTypemap(){ return _typemap;}
	public String getErrorforward(){ return errorforward;}
}
