/*
 * Empty default handlers for play, saved entry, channel change, playing state, progress and test
 * result events; a subclass overrides only the events it needs.
 */
package lorritro.hearing.core.callback;

import lorritro.hearing.core.chart.PureToneResult;

/**
 * 用于调用外部程序的回调
 */

public class HearingCallback {

    public void onPlay(float frequency, float stimulus, int channel){}

    public void onSaveEntry(float frequency, float stimulus, int channel){}

    public void onChangeChannel(int newChannel){}

    public void onStateChange(boolean isPlaying){}

    public void onProgress(float progress){}

    public void onTestResult(PureToneResult result){}
}
