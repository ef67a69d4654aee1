/*
 * Generates VelocityUtils.properties.UTF8 under webpage/WEB-INF/classes. The file holds one
 * setting: the file resource loader path that Velocity reads. process0 builds the text. The other
 * methods give the output's name, suffix and directory.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Velocityが読み込むファイルを作る
 */
public class VelocityUtilsPropertiesGenerator extends ConfigGenerator
{

    public VelocityUtilsPropertiesGenerator(Project project)
    {
        super(project);
    }

    public String getEncoding()
    {
        return "UTF8";
    }

    /**
     * 生成されるファイルの拡張子を返します。
     * @return 拡張子(.xmlなど)
     */
    public String getFileSuffix()
    {
        // The suffix ends with the encoding name, which gives the file name
        // "VelocityUtils.properties.UTF8".
        return ".properties." + getEncoding();
    }

    /**
     * 生成されるファイル名を返します。
     * @return ファイル名
     */
    public String getFilename()
    {
        return "VelocityUtils";
    }

    /**
     * 生成されるファイルのディレクトリ名を返します。
     * @return サブパッケージ名<br>
     * java.langならlang<br>
     * aaa.bbbならaaa/bbb
     */
    public String getSubpackageName()
    {
        return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
    }

    public String process0()
    {
        StringBuilder sb = new StringBuilder();
        // A fixed forward slash keeps the property value the same on every platform, unlike the
        // directory from getSubpackageName, which uses File.separator.
        String separator = "/";
        sb.append("# Velocity resource path").append(CR);
        sb.append("resource.loader.file.path");
        // Example: for a webapp named "shop", the line reads
        // "resource.loader.file.path=.,../webapps/shop/WEB-INF/workflow-definitions". That is a
        // comma-separated list of the current directory and the workflow folder.
        sb.append("=.,..").append(separator);
        sb.append("webapps").append(separator);
        sb.append(AppSchemaUtil.getWebappName(project)).append(separator);
        sb.append("WEB-INF").append(separator);
        sb.append("workflow-definitions").append(CR);
        return sb.toString();
    }

}
