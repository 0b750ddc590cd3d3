// Stand-in for the buihha Mp3Recorder (native LAME MP3 encoder): records from the microphone
// through android.media.MediaRecorder (AAC in ADTS frames, which MediaPlayer plays whatever the
// file is called). The file at the path is never left empty: it starts as an empty ID3 tag
// (10 bytes), and gets it back whenever a recording wrote less than that (no microphone, Robolectric).
package com.buihha.audiorecorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder {
    private static final byte[] EMPTY_ID3_TAG = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};

    private MediaRecorder recorder;
    private String path;

    public void startRecording(String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        writeEmptyTag(file);
        this.path = path;
        MediaRecorder mediaRecorder = null;
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        recorder = mediaRecorder;
    }

    public void stopRecording() throws IOException {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop fails when nothing was recorded
            } finally {
                recorder.release();
                recorder = null;
            }
        }
        if (path != null) {
            File file = new File(path);
            if (file.length() < EMPTY_ID3_TAG.length) {
                writeEmptyTag(file);
            }
            path = null;
        }
    }

    private static void writeEmptyTag(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(EMPTY_ID3_TAG);
        } finally {
            out.close();
        }
    }
}
