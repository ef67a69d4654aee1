/*
 * Command-line entry point that generates every specification document. Static fields fix the
 * development home and derive the output and template folders from it; the static block points the
 * repository at its folder before main runs. main reads flags, picks a language-specific template
 * folder, then asks each aggregator from AgManager for its variables. It writes one numbered file
 * per output name through SpecFile.
 */
package jp.dravovio.jfc.tools.spec;

import java.io.File;
import java.util.Locale;
import java.util.Set;

import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.spec.util.CommonData;
import jp.dravovio.jfc.tools.spec.util.ParamMap;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

public class SpecFileBuilder {

	private static ResourceManager rman = ResourceManagerFactory
			.getInstance("spec");

    /**
     * Relative to the working directory. outputDir, templateDir and the repository path are all
     * built from this value.
     */
    public static String devhomeDir = "../../";

    public static String outputDir = devhomeDir + "wagbydesigner/bin/spec/";

    public static String templateDir = devhomeDir + "wagbydesigner/bin/spec/template/";

    /**
     * Set by the -renumbersort flag and read elsewhere as a static flag. main itself does not use
     * it.
     */
    public static boolean renumbersort;

    static {
        RepositoryIO.setRepositoryDirectory(devhomeDir + "repository/trunk/");
    }

    // 引数-debugが指定された時にデバッグ処理を行うためのフラグ
    // 引数-renumbersortが指定された時に自動採番-ソートを行う

    public static void main(String[] args) {
    	JFCAppGenerator.setEnvDir(devhomeDir
                + "wagbydesigner/webapps/wagbydesigner/WEB-INF/env/");
    	boolean onDebug = false;
        // Flags can come in any order. -help prints the help and exits at once, so it ignores any
        // flags after it.
        if (args != null && args.length > 0) {
            for (String arg : args) {
                if ("-debug".equals(arg)) {
                    onDebug = true;
                } else if ("-renumbersort".equals(arg)) {
                    renumbersort = true;
                } else if ("-help".equals(arg)) {
                	showHelpMesage();
                    System.exit(0);
                }
            }
        }
    	CommonData.setValue("debug", onDebug);
        //テンプレートパスの設定
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		// Japanese templates sit directly in templateDir, and any other language uses a subfolder.
		// For example, with locale "fr" and no "fr/" folder, the path falls back to templateDir +
		// "en/". The existence of "en/" is not checked here.
		if(!lang.equals("ja")){
			File f = new File(templateDir + lang + "/");
			if(!f.exists()){
				System.out.println("Design template file corresponding to language "
						+ lang + " can not be found. Start up in English mode." );
				lang = "en";
			}
			templateDir+= lang + "/";
		}
		try {
			// ここからループ
			int docnum = 1;
			// docnum, the running document number, starts at 1 and rises only when a file is
			// actually written. Aggregators with a missing template or a null map therefore leave
			// no gap in the numbering.
			for (SpecAggregator ag : AgManager.getAllAggregator()) {
				System.out.println(rman.getValue("msg.outputfile",
						new Object[] { ag.getSpecName() }));
				// テンプレートファイルが存在したら取得
				File template = new File(templateDir+ag.getTemplateFilename());
				// A missing template skips every output file of this aggregator and prints its
				// absolute path.
				if (!template.exists()) {
					System.err.println(rman.getValue("fail.filenotfound", template.getAbsolutePath()));
					continue;
				}
				if(onDebug){
					System.out.println("  template: "+template.getName());
				}

				// 一つの仕様書から複数のファイルを出力する場合があるので配列で
				String[] filenames = ag.getSpecFilename();
				for (String filename : filenames) {
					// 出力ファイルを取得
					SpecFile file = new SpecFile(outputDir + String.format("%1$03d", docnum) + "_" + filename);
					// プロセス
					ParamMap parammap = ag.getParammap(filename);
					// A null map means this output file is not produced, and docnum is left
					// unchanged.
					if (parammap != null) {
						// 処理結果をファイルに出力
						System.out.println("  -> " + file.getFilename());
						if(onDebug){
							Set<String> keys = parammap.keySet();
							for(String key: keys){
								System.out.println(key + "\t" +parammap.get(key));
							}
						}
						file.setValues(template, parammap);
						// The number is zero-padded to three digits in the name. For example,
						// docnum 7 with file name X gives "007_X", while 1000 would give "1000_X".
						docnum = docnum + 1;
					}
				}
				System.out.println();
			}
			System.out.println(rman.getValue("finish"));
		} catch (Exception e) {
			// Any exception ends the whole run. With -debug the stack trace is printed; otherwise
			// only its message is printed.
			if(onDebug){
				e.printStackTrace();
			}else{
				System.out.println(e.getMessage());
			}
		}
	}

	/**
	 * ヘルプメッセージを表示する。
	 */
	private static void showHelpMesage() {
		System.out.println(rman.getValue("help.1"));
		System.out.println(rman.getValue("help.2"));
		System.out.println(rman.getValue("help.3"));
		System.out.println(rman.getValue("help.4"));
	}
}
