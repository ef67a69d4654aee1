/*
 * Describes a single store model. The constructor takes the model id, its ModelInfo and the output
 * format; process passes them to a DescribeStoreModelProcessor and gives the Result to a view
 * built for that format. A processing failure is shown through the same view, using its resource
 * key and parameters, rather than being thrown.
 */
package jp.dravovio.jfc.tools.repository.command;

import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.StoreModelViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.DescribeStoreModelProcessor;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

public class DescribeStoreCommand extends Command {

    private String target;
    private ModelInfo modelInfo;
    private ViewType viewType;

    public DescribeStoreCommand(String target, ModelInfo modelInfo, ViewType viewType) {
        this.target = target;
        this.modelInfo = modelInfo;
        this.viewType = viewType;
    }

    @Override
    public View getView() {
        return StoreModelViewFactory.create(viewType);
    }

    @Override
    public RepositoryProcessor createRepositoryProcessor() {
        return new DescribeStoreModelProcessor();
    }

    @Override
    public void process() {
        // The inherited processor is cast to DescribeStoreModelProcessor, so a processor of any
        // other type raises ClassCastException here.
        DescribeStoreModelProcessor processor = (DescribeStoreModelProcessor)this.getRepositoryProcessor();
        View view = this.getView();

        try {
            Parameter param = processor.createParameter(target, modelInfo);
            Result result = processor.process(param);
            view.output(result);

        } catch (IllegalProcessException e) {
            view.showErrorByResourceKey(e.getResourceKey(), e.getParameters());
        }
    }

    @Override
    public void release() {
        // The base state is released first. The fields then hold null, and nothing in this class
        // sets them again.
        super.release();

        target = null;
        modelInfo = null;
        viewType = null;
    }
}
