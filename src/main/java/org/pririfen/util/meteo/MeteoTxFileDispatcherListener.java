/*
 * Callback interface with two methods: one receives a text message, the other a list of files.
 */
package org.pririfen.util.meteo;

import java.util.List;

public interface MeteoTxFileDispatcherListener {

    public void logFromMeteoTxFileDispatcher(String mess);
    public void setGeneratedFile(List files);
}
