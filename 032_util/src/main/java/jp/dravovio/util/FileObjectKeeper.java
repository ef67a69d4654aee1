/*
 * Stores each Serializable object in its own file inside one directory, using the key as the file
 * name. The constructors create that directory if it is absent. put goes through saveObject, which
 * first moves any existing file aside as a numbered backup and puts it back if writing fails. get
 * goes through loadObject and returns null when the file is missing, unreadable or cannot be
 * deserialized.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

/**
 * ファイルにObjectを格納するクラス.
 * Object をファイル単位に保存する。<br/>
 * ObjectKeeper I/F 参考
 * 
 */
public class FileObjectKeeper implements ObjectKeeper {

  /** Category */
  protected static Category logcat
      = Category.getInstance(FileObjectKeeper.class.getName());

  /** ファイル（ディレクトリ）名 */
  private String Filename = "savedser";

  /**
   * コンストラクター
   */
  public FileObjectKeeper() {
    File file = new File(Filename);
    if (!file.exists()) {
      file.mkdirs();
    }
  }

  /**
   * コンストラクター
   *
   * @param filename ファイル名（ディレクトリ）
   */
  public FileObjectKeeper(final String filename) {
    this.Filename = filename;
    File file = new File(Filename);
    if (!file.exists()) {
      file.mkdirs();
    }
  }

  /**
   * The key is used unchanged as a child name of the storage directory.
   */
  private File getFile(final String key) {
    return new File(Filename, key);
  }


  private String getKey(final File file) {
    return (file.getName());
  }


  @Override
  public String put(final String key, final Serializable obj) throws Exception {
    saveObject(key, obj);
    return key;
  }

  @Override
  public void loadKey() throws Exception {
    // Nothing is preloaded, because keyIterator and containsKey read the directory on each call.
    return ;
  }

  
  private Object loadObject(final String key) throws Exception {
    // A missing or unreadable file returns null before any stream is opened.
    if (!containsKey(key)) {
      return null;
    }
    File file = getFile(key);
    FileInputStream fistream  = null;
    ObjectInputStream oistream = null;
    try {
      fistream = new FileInputStream(file);
      oistream = new ObjectInputStream(fistream);
      Object obj = oistream.readObject();
      // Closing and nulling both streams here leaves the finally block with nothing to close on
      // success.
      oistream.close();
      oistream = null;
      fistream = null;
      return obj;
    } finally {
      try {
        if (oistream != null) {
          oistream.close();
        } else if (fistream != null) {
          fistream.close();
        }
      } catch (Exception ioe) {
      }
    }
  }


  private void saveObject(final String key, final Serializable obj)
      throws Exception {
    // 先に今の状態のファイルをリネームなどする
    File file = getFile(key);
    File origfile = null;
    if (file.exists()) {
      File oldfile = null;
      int i;
      // Tries the backup names key.0 to key.9 and stops at the first one that does not exist.
      // Meanwhile it tracks the candidate with the smallest modification time.
      for (i = 0; i < 10; i++) {
        String name = file.getName() + "." + Integer.toString(i);
        origfile = new File(file.getParentFile(), name);
        if (oldfile == null 
            || oldfile.lastModified() > origfile.lastModified()) {
          oldfile = origfile;
        }
        if (!origfile.exists()) {
          break;
        }
      }
      // Reaching 10 means all ten backup names exist. The oldest one is deleted and its name is
      // reused for the backup.
      if (i == 10) {
        oldfile.delete();
        origfile = oldfile;
      }
      file.renameTo(origfile);
    }
    try {
      FileOutputStream fostream  = null;
      ObjectOutputStream oostream = null;
      try {
        fostream = new FileOutputStream(file);
        oostream = new ObjectOutputStream(fostream);
        oostream.writeObject(obj);
        oostream.close();
        oostream = null;
        fostream = null;
      } finally {
        try {
          if (oostream != null) {
            oostream.close();
          } else if (fostream != null) {
            fostream.close();
          }
        } catch (Exception ioe) {
        }
      }
    } catch (Exception e) {
      // On a write failure, any partial file is removed, the backup is restored under the key's
      // name, and the error is rethrown.
      if (file.exists()) {
        file.delete();
      }
      if (origfile != null) {
        origfile.renameTo(file);
      }
      throw e;
    }
    // The backup is removed only after the new object has been written completely.
    if (origfile != null) {
      origfile.delete();
    }
  }

  @Override
  public Object get(final String key) {
    Object obj = null;
    try {
      obj = loadObject(key);
    } catch (Exception e) {
      // Read errors are logged and reported as null, so callers see a broken entry the same way as
      // an absent one.
      logcat.info("key " + key + " is broken.");
      logcat.info(e.getClass().getName() + " : " + e.getLocalizedMessage());
      return null;
    }
    return obj;
  }

  @Override
  public boolean containsKey(final String key) {
    File file = getFile(key);
    return (file.isFile() && file.canRead());
  }

  @Override
  public Iterator keyIterator() {
    // Subdirectories are skipped because containsKey accepts only readable regular files.
    File[] files = new File(Filename).listFiles();
    int len = files.length;
    List list = new ArrayList(len);
    for (int i = 0; i < len; i++) {
      String key = getKey(files[i]);
      if (containsKey(key)) {
        list.add(key);
      }
    }
    return list.iterator();
  }

}
