package com.belvimex.elt.sayit;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import org.json.JSONObject;

import java.util.Map;

public class RCTWordViewManager extends SimpleViewManager<RCTWordView> {

    public static final String REACT_CLASS = "WordView";
    private static final String TAG = "RCTWordViewManager";
    private ReactApplicationContext reactContext;

    public RCTWordViewManager(ReactApplicationContext _reactContext) {
        reactContext = _reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected RCTWordView createViewInstance(final ThemedReactContext reactContext) {
        return new RCTWordView(reactContext);
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
            // Registers onRecordingComplete as a bubbling event, so JS receives it through the
            // prop of the same name.
            return MapBuilder.builder()
                .put(
                    "onRecordingComplete",
                    MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onRecordingComplete")))
            .build();
    }

    @ReactProp(name = "isRecording")
    public void setIsRecording(final RCTWordView juceComponent, boolean isRecording)
    {        
        Log.d(TAG, "isRecording: " + isRecording);
        if (juceComponent != null) {
            juceComponent.container.setRecordingState(isRecording);
        }
        else {
            Log.d(TAG, "juceComponent not initialised yet!");
        }
    }

    @ReactProp(name = "word")
    public void setWord(final RCTWordView v, ReadableMap word) {
        Log.d(TAG, "setWord: " + word.toString());
        // Only update the JUCE component when documentId is different
        String documentId = "Default_ID";
        if (word.hasKey("documentId")) {
            documentId = word.getString("documentId");
        }
        // A repeated documentId ignores the whole word, even if other fields changed. Words
        // without an id all share "Default_ID", so only the first of them loads.
        if (v.documentId.equals(documentId))
        {
            return;
        }
        // Check for optional parameters
        boolean showLastRecording = false;
        if (word.hasKey("showLastRecording")) {
            showLastRecording = word.getBoolean("showLastRecording");
        }

        boolean isTestWord = false;
        if (word.hasKey("isTestWord")) {
            isTestWord = word.getBoolean("isTestWord");
        }
    
        // Format the json as expected by the JUCE core
        try {
            // Check if we have the required keys
            if (!word.hasKey("name") || !word.hasKey("pronunciation")) {
                Log.e(TAG, "Missing required keys in word data");
                return;
            }

            // Extract the word values and build the word json object
            String rawName = word.getString("name");
            String rawPhonetic = word.getString("pronunciation");
            // The same pronunciation value fills both phonetic and pronunciation.
            String rawPronunciation = word.getString("pronunciation");
            String phonemeFileName = word.getString("fileName");
            // Remove the file extension if present
            int dotIndex = phonemeFileName.lastIndexOf('.');
            if (dotIndex != -1) {
                phonemeFileName = phonemeFileName.substring(0, dotIndex);
            }
            String currentLocale = word.getString("language");
            // The values are quoted as JSON strings. The definition is always empty, and _id repeats
            // the language, so "en" gives "en_en".
            String formattedWordJson = "{"
                    +   "\"name\": " + JSONObject.quote(rawName) + ","
                    +   "\"pron\": ["
                    +       "{"
                    +           "\"phonetic\": " + JSONObject.quote(rawPhonetic) + ","
                    +           "\"pronunciation\": " + JSONObject.quote(rawPronunciation) + ","
                    +           "\"fileName\": " + JSONObject.quote(phonemeFileName)
                    +       "}"
                    +   "],"
                    +   "\"definition\": \"\","
                    +   "\"_id\": " + JSONObject.quote(currentLocale + "_" + currentLocale) + "," 
                    +   "\"userFileName\": " + JSONObject.quote(word.getString("userFileName")) 
                    + "}";
    
            Log.d(TAG, "Formatted JSON: " + formattedWordJson);
            v.loadWord(formattedWordJson, showLastRecording, isTestWord);
            // The id is recorded only once the word is loaded, so a rejected word is retried when
            // it is sent again with the same id.
            v.documentId = documentId;
        } catch (Exception e) {
            // On any failure the view keeps the word it already had.
            Log.e(TAG, "Unknown error: " + e.getMessage());
        }
    }
}
