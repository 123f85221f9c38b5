package com.belvimex.elt.sayit;

import static com.belvimex.elt.sayit.SayItStart.launch;
import static com.belvimex.elt.sayit.SayItStart.sampleWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;

import com.belvimex.elt.sayit.stubs.ReactNativeStandIn;
import com.belvimex.elt.sayit.stubs.ShadowAudioDevice;
import com.belvimex.elt.sayit.stubs.ShadowWordViewContainer;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;

import java.io.File;

/**
 * The phoneme, word view, recording, snapshot and user audio calls, made as the app's JavaScript
 * makes them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class JavaScriptJobsTest {
    /**
     * ReactNativeStandIn uses tag 1 for the React root, so the word view takes 2.
     */
    private static final int TAG = 2;
    private ReactNativeStandIn js;

    @Before
    public void launchTheApp() {
        js = new ReactNativeStandIn(launch("256").get());
    }

    private RCTWordView showWord(JavaOnlyMap word) {
        RCTWordView view = js.createView(TAG, "WordView", JavaOnlyMap.of("word", word));
        js.layout(TAG, 300, 200);
        return view;
    }

    private void record() {
        js.updateProps(TAG, JavaOnlyMap.of("isRecording", true));
        // Under Robolectric the sleep moves the clock that SystemClock.uptimeMillis reads: 250 ms
        // at 16000 samples a second and 2 bytes each gives 8000 data bytes.
        SystemClock.sleep(250);
        js.updateProps(TAG, JavaOnlyMap.of("isRecording", false));
    }

    @Test
    public void playPhonemeReachesTheCore() throws Exception {
        js.call("SayItModule", "playPhoneme", "ae");
        // played is static and keeps phonemes from earlier tests, so only its last entry belongs
        // to this call.
        assertEquals("ae", ShadowAudioDevice.played.get(ShadowAudioDevice.played.size() - 1));
    }

    @Test
    public void wordIsFormattedLoadedOnceByDocumentIdAndFillsTheView() throws Exception {
        RCTWordView view = showWord(sampleWord());
        ShadowWordViewContainer core = Shadow.extract(view.container);
        JSONObject loaded = core.word;
        // The loaded JSON is not the props as sent: _id is expected as "en_en" rather than the
        // documentId "cat-1", and fileName "cat.mp3" arrives as "cat".
        assertEquals("en_en", loaded.getString("_id"));
        assertEquals("cat", loaded.getJSONArray("pron").getJSONObject(0).getString("fileName"));
        assertEquals(300, view.getChildAt(0).getWidth());
        assertEquals(200, view.getChildAt(0).getHeight());

        // JSONObject does not override equals, so the later assertEquals holds only if neither
        // update (same documentId with a new name, then a word without a name) loaded a new
        // object.
        JavaOnlyMap sameDocument = sampleWord();
        sameDocument.putString("name", "dog");
        js.updateProps(TAG, JavaOnlyMap.of("word", sameDocument));
        js.updateProps(TAG, JavaOnlyMap.of("word", JavaOnlyMap.of("documentId", "nameless", "pronunciation", "x")));
        assertEquals(loaded, core.word);

        // A new documentId forces a load, and the quotes and backslash must come through the JSON
        // unchanged.
        JavaOnlyMap quoted = sampleWord();
        quoted.putString("documentId", "quoted");
        quoted.putString("name", "say \"hi\" \\ now");
        js.updateProps(TAG, JavaOnlyMap.of("word", quoted));
        assertEquals("say \"hi\" \\ now", core.word.getString("name"));
    }

    @Test
    public void recordingCompleteReachesJavaScriptWithTheFile() {
        showWord(sampleWord());
        record();
        // Each event is target tag, event name and event map, as ReactNativeStandIn records them.
        Object[] event = js.events.get(0);
        assertEquals("onRecordingComplete", event[1]);
        assertTrue(new File(((ReadableMap) event[2]).getString("userAudioFilePath")).exists());
    }

    @Test
    public void saveSnapshotImageResolvesAPngOfTheAskedSize() throws Exception {
        showWord(sampleWord());
        Object uri = js.call("WordViewManager", "saveSnapshotImage", TAG, 120, 80).resolved;
        Bitmap image = BitmapFactory.decodeFile(Uri.parse((String) uri).getPath());
        assertEquals(120, image.getWidth());
        assertEquals(80, image.getHeight());
        // A rejection reads as "code: message", so startsWith checks only the code.
        assertTrue(js.call("WordViewManager", "saveSnapshotImage", TAG, 0, 80).rejected.startsWith("invalid_dimensions"));

        js.createView(3, "WordView", new JavaOnlyMap());
        assertTrue(js.call("WordViewManager", "saveSnapshotImage", 3, 120, 80).rejected.startsWith("not_found"));
    }

    @Test
    public void getUserAudioFileResolvesTheRecording() throws Exception {
        showWord(sampleWord());
        assertTrue(js.call("WordViewManager", "getUserAudioFile", TAG).rejected.startsWith("not_found"));
        record();
        assertEquals(((ReadableMap) js.events.get(0)[2]).getString("userAudioFilePath"),
                js.call("WordViewManager", "getUserAudioFile", TAG).resolved);
        // Tag 1 is the React root, which is not a WordView.
        assertEquals("my_view: Unexpected view type", js.call("WordViewManager", "getUserAudioFile", 1).rejected);
    }
}
