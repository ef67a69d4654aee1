package jp.dravovio.jfc.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The totals of a total view, as the processor that the generator writes keeps them: one value map
 * per dimension, filled row by row and read when the view is shown.
 */
class TotalProcessorBaseTest {

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Test
    void averagesNegativeValuesAndTakesTheMostFrequentDouble() {
        TotalProcessorBase processor = new TotalProcessorBase() {
        };
        Map valueMap = new HashMap();
        processor.avg(valueMap, "temperature", -3L);
        processor.avg(valueMap, "temperature", -4L);
        processor.avg(valueMap, "balance", -1.5);
        processor.avg(valueMap, "balance", -2.5);
        for (double rate : new double[] { 1.0, 1.0, 5.0, 7.0 }) {
            processor.mode(valueMap, "rate", rate);
        }
        assertEquals(-3.5, processor.getAvg(valueMap, "temperature"));
        assertEquals(-2.0, processor.getAvg(valueMap, "balance"));
        assertEquals(1.0, processor.getModeAsDouble(valueMap, "rate"));
    }
}
