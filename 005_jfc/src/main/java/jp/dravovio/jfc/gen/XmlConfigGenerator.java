/*
 * Base class for generators that split one XML config into parts joined through entity references.
 * A subclass registers its generated parts with putContentPart, then calls addCustomizeFile to
 * collect any further .xml files found in the customize directories. createEntityRefDef and
 * createEntityRef then emit the matching declarations and references. saveSeparateConfigFile hands
 * each registered part to the subclass hook to be written out. Parts must be registered before
 * addCustomizeFile runs, because file names that are already registered are skipped. Both
 * collections are sorted, so declarations and references list generated parts first and then
 * customize files, in the same order.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ExtensionFilenameFilter;

/**
 * 内部エンティティ参照でコンフィグを分割生成するためのベースクラス.
 *
 *
 */
public abstract class XmlConfigGenerator extends ConfigGenerator {

    private static final String[] exts = {".xml"};

    /**
     * Keyed by entity id and sorted by it. Putting an id a second time replaces its content.
     */
    private Map<String, String> contentPartMap = new TreeMap<>();

    /**
     * Holds customize file names without the ".xml" extension, sorted and with no duplicates.
     */
    private Set<String> customizeFileSet = new TreeSet<>();

    public XmlConfigGenerator(Project project) {
        super(null, project);
    }

    public XmlConfigGenerator(String tmplatefilename, Project project) {
        super(tmplatefilename, project);
    }

    /**
     * カスタマイズディレクトリ名を返す.
     *
     * @return カスタマイズディレクトリ名
     */
    protected abstract String getCustomizeDirectory();

    /**
     * コンテンツ部品を登録する.
     *
     * @param id
     *            コンテンツIDとして使用される識別子
     * @param content
     *            コンテンツ
     */
    protected void putContentPart(String id, String content) {
        // The id becomes the entity name and the ".xml" file base name in the emitted declarations
        // and references.
        contentPartMap.put(id, content);
    }

    /**
     * デフォルト・カスタマイズファイルを追加する.
     */
    protected void addCustomizeFile() {
        // A missing directory is skipped, and base directories listed after it are still
        // visited.
        String[] basedirs = rman.getValueStrArray("CustomizeXmlBasedirs");
        // The list of base directories comes from the resource key "CustomizeXmlBasedirs". Each
        // base is combined with the subclass's customize directory name.
        for (String basedir : basedirs) {
            File targetdir = new File(basedir, getCustomizeDirectory());
            if (!targetdir.exists() || !targetdir.isDirectory()) {
                logger.debug("customize basedir " + targetdir + " is not found.");
                continue;
            }
            addCustomizeFile0(targetdir);
        }
    }

    private void addCustomizeFile0(File targetdir) {
        // A null listing, which java.io.File returns for an unreadable directory, simply adds
        // nothing.
        String[] lists = targetdir.list(new ExtensionFilenameFilter(exts, true));
        if (lists != null) {
            for (int i = 0; i < lists.length; i++) {
                File f = new File(targetdir, lists[i]);
                // Subdirectories are searched recursively, but only the bare file name is kept. A
                // file "sub/b.xml" is registered as "b" and later referred to directly under the
                // customize directory.
                if (f.isDirectory()) {
                    addCustomizeFile0(f);
                }
                String filename = lists[i];
                // Strips the extension, so "menu.xml" becomes the entity id "menu".
                if (filename.endsWith(".xml")) {
                    filename = filename.substring(0, filename.length() - ".xml".length());
                    if (!contentPartMap.containsKey(filename)) {
                        // XmlConfigGeneratorによってgen済でないファイルのみ追加する
                        customizeFileSet.add(filename);
                    }
                }
            }
        }
    }

    /**
     * 外部エンティティ(SYSTEM)参照を生成する.
     *
     * @return 外部エンティティ(SYSTEM)参照文字列
     */
    protected String createEntityRefDef() {
        // Registered parts come first and customize files follow. createEntityRef walks the two
        // collections in the same order.
        StringBuilder sb = new StringBuilder();
        {
            Iterator<String> it = contentPartMap.keySet().iterator();
            while (it.hasNext()) {
                String gid = it.next();
                createEntityRefDef0(gid, sb);
            }
        }
        {
            Iterator<String> it = customizeFileSet.iterator();
            while (it.hasNext()) {
                String gid = it.next();
                createEntityRefDef0(gid, sb);
            }
        }
        return sb.toString();
    }

    protected void createEntityRefDef0(String gid, StringBuilder sb) {

        // For gid "foo" and customize directory "conf" this appends <!ENTITY foo SYSTEM
        // "conf/foo.xml">, followed by CR.
        sb.append("<!ENTITY ");
        sb.append(gid);
        sb.append(" SYSTEM ");
        sb.append("\"");
        sb.append(getCustomizeDirectory());
        sb.append("/");
        sb.append(gid);
        sb.append(".xml\">");
        sb.append(CR);
    }

    /**
     * 内部エンティティ参照を生成する.
     *
     * @return 内部エンティティ参照文字列
     */
    protected String createEntityRef() {
        StringBuilder sb = new StringBuilder();
        {
            Iterator<String> it = contentPartMap.keySet().iterator();
            while (it.hasNext()) {
                String gid = it.next();
                createEntityRef0(gid, sb);
            }
        }
        {
            Iterator<String> it = customizeFileSet.iterator();
            while (it.hasNext()) {
                String gid = it.next();
                createEntityRef0(gid, sb);
            }
        }
        return sb.toString();
    }

    protected void createEntityRef0(String gid, StringBuilder sb) {
        // For gid "foo" this appends four spaces, then "&foo;", then CR.
        sb.append("    ").append("&").append(gid).append(";").append(CR);
    }

    /**
     * 分割されたコンフィグを出力する.
     */
    protected void saveSeparateConfigFile() {
        // Only registered parts are passed on to be saved. Customize files are referred to but
        // never written here.
        Iterator<String> it = contentPartMap.keySet().iterator();
        while (it.hasNext()) {
            String id = it.next();
            String content = contentPartMap.get(id);
            saveSeparateConfigFile0(id, content);
        }
    }

    protected abstract void saveSeparateConfigFile0(String id, String content);
}
