package com.selletor.diagnostics.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Encapsulates a simple audioRecord
 */
public class AudioRecorder
{
  private Integer bufferSize;
  private Integer sampleRate;

  private AudioRecord recorder = null;

  /**
   * Tried in ascending order, so the lowest rate the device accepts is used, for example 8000 when
   * supported.
   */
  private final int sampleRates[] = new int[]{8000,  11025, 16000, 22050, 32000,
                                              37800, 44056, 44100, 47250, 48000,
                                              50000, 50400, 88200, 96000, 176400,
                                              192000, 352800, 2822400, 5644800};

  // Picks the first sample rate the device reports a valid buffer size for
  private void findSampleRate()
  {
    for(int rate : sampleRates)
    {
      int bufSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
      if(bufSize == AudioRecord.ERROR_BAD_VALUE || bufSize == AudioRecord.ERROR)
        continue;

      bufferSize = bufSize;
      sampleRate = rate;
      return;
    }
  }

  /**
   * Returns -1 if start() never created a recorder, or after stop(); otherwise the largest absolute
   * sample in one buffer, from 0 to 32768.
   */
  public int readPeakAmplitude() {
    if(recorder == null)
      return -1;

    short[] audioBuf = new short[bufferSize];
    recorder.read(audioBuf, 0, bufferSize);
    int maxAmp = 0;
    for(int i = 0; i < audioBuf.length; ++i) {
      if(Math.abs(audioBuf[i]) > maxAmp)
        maxAmp = Math.abs(audioBuf[i]);
    }
    return maxAmp;

  }

  public boolean start() {
    findSampleRate();
    // bufferSize stays null when no listed rate is accepted, so recording is never attempted.
    if(bufferSize == null)
      return false;

    try {
      recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                                 AudioFormat.CHANNEL_IN_MONO,
                                 AudioFormat.ENCODING_PCM_16BIT,
                                 bufferSize);
      // A constructed AudioRecord can still be unusable; only STATE_INITIALIZED may be started.
      // An unusable one is released all the same.
      if(recorder.getState() != AudioRecord.STATE_INITIALIZED) {
        recorder.release();
        recorder = null;
        return false;
      }

      try {
        recorder.startRecording();
        return true;
      }
      catch(IllegalStateException ise) {
        // Releasing and clearing the recorder makes readPeakAmplitude return -1 and stop() do
        // nothing.
        recorder.release();
        recorder = null;
      }

    } catch(IllegalArgumentException iae) {

    }

    return false;
  }

  public void stop()
  {
    // The recorder is released with the stop, so the microphone and its native resources are
    // freed.
    if(recorder != null) {
      recorder.stop();
      recorder.release();
      recorder = null;
    }
  }
}
