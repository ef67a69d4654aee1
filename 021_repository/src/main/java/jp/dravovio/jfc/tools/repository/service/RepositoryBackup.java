/*
 * Holds one backup's metadata in an insertion-ordered map and converts it to and from a UTF-8
 * Properties file. Only the fixed KEYS plus modelheader are read or written. modelheader is a map
 * from model type name to ModelHeader lists, stored as one JSON string. Both reading constructors
 * call setId after loading, so the given id overrides any id in the file.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jp.dravovio.jfc.tools.repository.dto.ModelHeader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * リポジトリバックアップ1件の情報 (&lt;id&gt;.properties、ZIP の中では wrb.properties)。
 * モデルの一覧 (種類ごとの ModelHeader) は JSON で1行に書きます。
 */
public class RepositoryBackup {

	/**
	 * Any other property in the file is dropped on read and never written.
	 */
	private static final String[] KEYS = { "id", "filename", "projectname", "projectid", "createhostname",
			"createhostipaddress", "createdate", "memo", "filesize", "fileLastModified" };
	private static final String MODELHEADER_KEY = "modelheader";
	private static final ObjectMapper mapper = new ObjectMapper();

	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public RepositoryBackup() {
	}

	/**
	 * Shallow copy: putAll copies references, so the modelheader map and its lists are shared with
	 * source.
	 */
	public RepositoryBackup(RepositoryBackup source) {
		map.putAll(source.map);
	}

	/** &lt;id&gt;.properties を読みます。 */
	public RepositoryBackup(String id, File propfile) throws IOException {
		try (InputStream in = new FileInputStream(propfile)) {
			read(in);
		}
		setId(id);
	}

	/** ZIP の中の wrb.properties を読みます (ストリームは閉じません)。 */
	public RepositoryBackup(String id, InputStream in) throws IOException {
		read(in);
		setId(id);
	}

	private void read(InputStream in) throws IOException {
		Properties properties = new Properties();
		// Reads characters as UTF-8 instead of the ISO-8859-1 that Properties.load(InputStream)
		// would assume.
		properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String key : KEYS) {
			// A key missing from the file stays out of map rather than being stored as null, so
			// write skips it too.
			if (properties.getProperty(key) != null) {
				map.put(key, properties.getProperty(key));
			}
		}
		String headers = properties.getProperty(MODELHEADER_KEY);
		if (headers != null) {
			setModelHeader(mapper.readValue(headers, new TypeReference<Map<String, List<ModelHeader>>>() {}));
		}
	}

	public void write(File propfile) throws IOException {
		Properties properties = new Properties();
		for (String key : KEYS) {
			// Values are written with String.valueOf, so a value that is not a string is stored as
			// its toString text.
			if (map.get(key) != null) {
				properties.setProperty(key, String.valueOf(map.get(key)));
			}
		}
		if (map.get(MODELHEADER_KEY) != null) {
			properties.setProperty(MODELHEADER_KEY, mapper.writeValueAsString(map.get(MODELHEADER_KEY)));
		}
		try (OutputStream out = new FileOutputStream(propfile)) {
			// store writes the comment line, escapes keys and values, and flushes the writer; the
			// try block closes the file.
			properties.store(new OutputStreamWriter(out, StandardCharsets.UTF_8), "repository backup");
		}
	}

	/** すべての値 [key=id, filename, projectname, ..., modelheader] */
	public Map<String, Object> getMap() {
		return map;
	}

	public String getId() { return (String) map.get("id"); }
	public void setId(String id) { map.put("id", id); }
	public void setFilename(String filename) { map.put("filename", filename); }
	public void setProjectname(String projectname) { map.put("projectname", projectname); }
	public void setProjectid(String projectid) { map.put("projectid", projectid); }
	public void setCreatehostname(String createhostname) { map.put("createhostname", createhostname); }
	public void setCreatehostipaddress(String createhostipaddress) { map.put("createhostipaddress", createhostipaddress); }
	public void setCreatedate(String createdate) { map.put("createdate", createdate); }
	public void setMemo(String memo) { map.put("memo", memo); }
	public void setFilesize(String filesize) { map.put("filesize", filesize); }
	public void setFileLastModified(String fileLastModified) { map.put("fileLastModified", fileLastModified); }

	/** モデルの一覧 [key=ModelService.ModelType の名前]。null で取り除きます。 */
	public void setModelHeader(Map<String, List<ModelHeader>> modelHeader) {
		// Passing null removes the key, so write then leaves modelheader out.
		if (modelHeader == null) {
			map.remove(MODELHEADER_KEY);
		} else {
			map.put(MODELHEADER_KEY, modelHeader);
		}
	}
}
