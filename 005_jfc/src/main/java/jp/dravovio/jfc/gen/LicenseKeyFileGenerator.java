/*
 * Writes the project's license key as a single licensekey XML element, in UTF-8, to a fixed file
 * under the project's webpage/WEB-INF/classes directory. The package name and project name go in
 * as attributes. process builds the path, opens a writer, writes the pieces in order and closes
 * the streams.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import jp.dravovio.jfc.gen.appschema.Project;

/**
 * スキーマからライセンスキーを書き出すジェネレータ.
 */
public class LicenseKeyFileGenerator {

    protected Project project;

    /**
     * コンストラクタ.
     * @param project スキーマ
     */
    public LicenseKeyFileGenerator(Project project) {
        this.project = project;
    }
    
    /**
     * Example: basedir "/app" gives "/app/webpage/WEB-INF/classes/" followed by the key file name.
     * No directories are created, so that path must already exist.
     */
    private String getFilename() {
        StringBuilder sb = new StringBuilder();
        sb.append(project.getBasedir());
        sb.append(File.separator);
        sb.append("webpage");
        sb.append(File.separator);
        sb.append("WEB-INF");
        sb.append(File.separator);
        sb.append("classes");
        sb.append(File.separator);
        sb.append("wagby-licensekey.xml");
        return sb.toString();
    }

    /**
     * 実行.
     */
    public void process() {
        String filename = getFilename();
        File file = new File(filename);
        
        FileOutputStream os = null;
        OutputStreamWriter writer = null;
        
        try {
            // If the file cannot be opened or written, the IOException is caught and process
            // returns normally.
            os = new FileOutputStream(file);
            writer = new OutputStreamWriter(os, "UTF-8");
            
            // Attribute and text values are inserted exactly as the project returns them.
            writer.write("<licensekey packagename=\"");
            writer.write(project.getPackage());
            writer.write("\" projectid=\"");
            writer.write(project.getName());
            writer.write("\">");
            writer.write(project.getLicensekey());
            writer.write("</licensekey>");
        } catch (IOException e) {
            

        } finally {
            if (writer != null) {
                try {
                    writer.close();
                    // Closing the writer also closes the stream under it, so os is cleared to skip
                    // a second close. os is closed directly only when the writer was never
                    // created.
                    os = null;
                } catch (IOException e) {
                    
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    
                }
            }
        }
        
    }
}
