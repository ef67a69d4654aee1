package jp.dravovio.jfc.app.etl.excel;

/**
 * A constant definition java class just for POI.
 */
public final class Constants {


    /**
     * The root directory for the uploaded image files.
     */
    public static String IMAGE_OUTPUT_DIR_ROOT = "../../upload_dir/";

}
