/*
 * Runs the design-report conversion in the order it needs. Message resources are loaded from the
 * input folder first so that template conversion can resolve message keys. Templates are converted
 * next, and CSS resources are copied last.
 */
package jp.dravovio.designreport.thymeleafconverter;

import java.nio.file.Path;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ThymeleafConverterService {

	private static final Logger log = LoggerFactory.getLogger(ThymeleafConverterService.class);

	private final TemplateConversionService templateConversionService;

	private final FileCopyService fileCopyService;

	private final ResourceMessageService resourceMessageService;

	public ThymeleafConverterService(TemplateConversionService templateConversionService,
			FileCopyService fileCopyService, ResourceMessageService resourceMessageService) {
		this.templateConversionService = templateConversionService;
		this.fileCopyService = fileCopyService;
		this.resourceMessageService = resourceMessageService;

	}

	public void convert(Path inputFolder, Path outputFolder, Map<String, String> mfolder) {
		try {
			// メッセージリソース読み込み
			resourceMessageService.load(inputFolder);
			// TODO メッセージキー重複チェックはどうするか

			//タグのコンバート
			templateConversionService.convert(inputFolder, outputFolder, mfolder);

			//cssファイルコピー
			fileCopyService.copyCssResources(inputFolder, outputFolder);
		} catch (Exception e) {
			// Any exception is logged with its stack trace and not rethrown; the steps after the
			// failing one do not run.
			log.error(e.getMessage(), e);
		}
	}

}
