/*
 * Keeps a String-keyed map of Serializable objects in memory and writes the whole map to one file
 * with Java serialization on every put. put updates the map and calls saveMap. saveMap moves any
 * existing file aside to a numbered backup, writes the map and deletes the backup. If writing
 * fails, saveMap restores the backup, and put rolls back the in-memory entry. loadKey replaces the
 * in-memory map with the one read from the file, while get, containsKey and keyIterator read only
 * memory.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * オブジェクトをファイルに保存するクラスです。
 *
 * MAPにシリアライズされたオブジェクトをメモリに直接保持しているため大量のデータ・処理
 * が繰り返し行われている場合にはあまり向いていません。
 */
public class MemoryObjectKeeper implements ObjectKeeper {
	/**
	 * A relative name, such as the default, resolves against the working directory.
	 */
	private String Filename = "savedmap.ser";
	
	/**
	 * Empty until loadKey runs, and put does not read the file first.
	 */
	private Map keymap = new HashMap();
	
	/**
	 * デフォルトコンストラクタです。MAP出力先ファイル名は「savedmap.ser」 になります。
	 */
	public MemoryObjectKeeper() {}
	
	/**
	 * MAP出力先ファイル名を指定するコンストラクタです。
	 * @param filename 出力先のファイル名を指定します。
	 */
	public MemoryObjectKeeper(String filename) {
		Filename = filename;
	}
	
	/**
	 * @see ObjectKeeper#put(String,Serializable)
	 */
	@Override
	public String put(String key, Serializable obj) throws Exception {
		// Presence is tracked separately from the old value because a key may map to null.
		Object origobj = keymap.get(key);
		boolean existed = keymap.containsKey(key);
		try {
			keymap.put(key, obj);
			// Writes to disk before returning. If writing fails, the earlier in-memory value is
			// put back (or the key is removed if it was absent) and the exception is rethrown.
			saveMap();
		} catch (Exception e) {
			if (existed)
				keymap.put(key, origobj);
			else
				keymap.remove(key);
			throw e;
		}

		return key;
	}

	/**
	 * @see ObjectKeeper#loadKey()
	 */	
	@Override
	public void loadKey() throws Exception {
		Map map;
		FileInputStream fistream = null;
		ObjectInputStream oistream = null;
		try {
			// A missing file throws here, and keymap is left unchanged because it is only assigned
			// after a successful read.
			fistream = new FileInputStream(Filename);
			oistream = new ObjectInputStream(fistream);
			map = (Map)oistream.readObject();
			oistream.close();
			// Nulling the streams after a successful close keeps the finally block from closing
			// them a second time.
			oistream = null;
			fistream = null;
		} finally {
			try {
				if (oistream != null)
					oistream.close();
				else if (fistream != null)
					fistream.close();
			} catch (Exception e) {}
		}
		
		// Replaces the whole map, so entries put before loading are dropped from memory.
		keymap = map;		
	}
	
	private void saveMap() throws Exception {
		File file = new File(Filename);
		File origfile = null;
		if (file.exists()) {
			File oldfile = null;
			int i;
			// Tries the names file.0 to file.9 and stops at the first one that does not exist. For
			// example, if savedmap.ser.0 exists and savedmap.ser.1 does not, the current file
			// becomes savedmap.ser.1.
			for (i=0; i < 10; i++) {
				String name = file.getName() + "." + Integer.toString(i);
				origfile = new File(file.getParentFile(), name);
				if (oldfile == null || oldfile.lastModified() > origfile.lastModified())
					oldfile = origfile;
				
				if (origfile.exists() == false)
					break;
			}
			
			// When all ten exist, the one with the oldest modification time is deleted and its
			// name reused.
			if (i == 10) {
				oldfile.delete();
				origfile = oldfile;
			}
			
			file.renameTo(origfile);
		}

		try {
			FileOutputStream fostream = null;
			ObjectOutputStream oostream = null;
			try {
				fostream = new FileOutputStream(file);
				oostream = new ObjectOutputStream(fostream);
				oostream.writeObject(keymap);
				oostream.close();
				oostream = null;
				fostream = null;
			} finally {
				try {
					if (oostream != null)
						oostream.close();
					else if (fostream != null)
						fostream.close();
				} catch (Exception e) {}
			}
		} catch (Exception e) {
			// Removes the partial output and moves the backup back under the original name before
			// rethrowing.
			if (file.exists() ) file.delete();
			if (origfile != null) origfile.renameTo(file);
			throw e;
		}
		
		// After a successful write the backup is removed, so backups normally exist only while a
		// save is running.
		if (origfile != null)
			origfile.delete();
	}
	
	/**
	 * @see ObjectKeeper#get(String)
	 */
	@Override
	public Object get(String key) {
		return keymap.get(key);
	}

	/**
	 * @see ObjectKeeper#containsKey(String)
	 */
	@Override
	public boolean containsKey(String key) {
		return keymap.containsKey(key);
	}

	/**
	 * @see ObjectKeeper#keyIterator()
	 */
	@Override
	public Iterator keyIterator() {
		// The unmodifiable view stops callers from removing keys through the iterator. A put
		// during iteration still makes the HashMap iterator fail.
		Map map = Collections.unmodifiableMap(keymap);
		
		return map.keySet().iterator();
	}

}
