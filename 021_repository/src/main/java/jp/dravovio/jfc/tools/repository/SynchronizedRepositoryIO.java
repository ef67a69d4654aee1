package jp.dravovio.jfc.tools.repository;

import java.util.Map;
import java.util.Set;

/**
 * RepositoryIO whose static helpers (setNewline, getModelIdSet, loadMenuByModelId) run one thread
 * at a time. RepositoryIO.getInstance returns the single instance of this class.
 */
public class SynchronizedRepositoryIO extends RepositoryIO {

    protected SynchronizedRepositoryIO() {
    }

    @Override
    protected synchronized void _setNewline(Properties properties) {
        super._setNewline(properties);
    }

    @Override
    protected synchronized Set<String> _getModelIdSet() {
        return super._getModelIdSet();
    }

    @Override
    protected synchronized boolean _loadMenuByModelId(String modelId, Map<String, String> modelInfoMap) {
        return super._loadMenuByModelId(modelId, modelInfoMap);
    }
}
