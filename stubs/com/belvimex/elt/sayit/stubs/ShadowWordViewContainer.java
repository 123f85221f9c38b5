/*
 * Holds one word per container, replaced only when its JSON parses. The TextView is made once and
 * resized on each add. A stop without a matching start writes nothing, and 250 ms gives 8000 bytes
 * of 16-bit mono silence after a 44-byte header. The user audio and snapshot methods return ""
 * when no word is loaded.
 */
package com.belvimex.elt.sayit.stubs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvimex.elt.sayit.core.WordViewContainer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the native core's word view (libSayItCoreLibrary, C++) behind the WordViewContainer
 * methods that Java calls: it keeps the loaded word, shows it in a plain view in place of the
 * renderer, records silence as a WAV file in place of the microphone, and draws the word as a PNG.
 */
@Implements(WordViewContainer.class)
public class ShadowWordViewContainer {
    private static final String TAG = "WordViewContainer";
    private static final int SAMPLE_RATE = 16000;

    @RealObject
    private WordViewContainer container;
    private Context context;
    private TextView view;
    private long recordingStart = -1;
    public JSONObject word;
    public boolean showLastRecording;
    public boolean testWord;

    @Implementation
    protected void constructWordViewContainer(Context context) {
        this.context = context;
    }

    @Implementation
    protected void loadWord(String json, boolean showLastRecording, boolean testWord) {
        try {
            word = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "Cannot parse word: " + json, e);
            return;
        }
        this.showLastRecording = showLastRecording;
        this.testWord = testWord;
        Log.i(TAG, "loaded " + word);
        if (view != null) {
            view.setText(text());
        }
    }

    @Implementation
    protected void addToNativeParentView(ViewGroup parent, int width, int height) {
        if (view == null) {
            view = new TextView(parent.getContext());
            view.setText(text());
            parent.addView(view);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Implementation
    protected void setRecordingState(boolean recording) {
        if (word == null) {
            Log.w(TAG, "No word loaded: nothing to record");
        } else if (recording) {
            recordingStart = SystemClock.uptimeMillis();
        } else if (recordingStart >= 0) {
            int bytes = (int) ((SystemClock.uptimeMillis() - recordingStart) * SAMPLE_RATE / 1000) * 2;
            recordingStart = -1;
            ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(bytes);
            File file = userAudioFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(wav.array());
            } catch (IOException e) {
                Log.e(TAG, "Cannot write " + file, e);
                return;
            }
            ReflectionHelpers.callInstanceMethod(container, "invokeRecordingComplete",
                    ClassParameter.from(String.class, file.getPath()));
        }
    }

    @Implementation
    protected String getUserAudioFile() {
        return word != null && userAudioFile().exists() ? userAudioFile().getPath() : "";
    }

    @Implementation
    protected String saveSnapshotImage(int width, int height) {
        if (word == null) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(height / 4f);
        String[] lines = text().split("\n");
        canvas.drawText(lines[0], 0, height / 3f, paint);
        canvas.drawText(lines[1], 0, height * 2 / 3f, paint);
        File file = new File(context.getCacheDir(), word.optString("userFileName") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + file, e);
            return "";
        }
        return Uri.fromFile(file).toString();
    }

    private String text() {
        return word == null ? "" : word.optString("name") + "\n"
                + word.optJSONArray("pron").optJSONObject(0).optString("pronunciation");
    }

    private File userAudioFile() {
        return new File(context.getFilesDir(), word.optString("userFileName") + ".wav");
    }
}
