/*
 * Builds RecognitionListener objects that forward speech recognizer events to optional
 * single-method callbacks. The builder's fluent setters store callbacks in a template
 * DelegatingRecognitionListener. build() copies the template's six callback fields into a new
 * listener, so each built listener keeps the callbacks set at that moment and later setter calls
 * don't affect it. Each forwarding method checks its callback for null first, so unset events are
 * silently dropped, and buffer, event and RMS events are always dropped.
 */
package britebex.cosysaykeyboard.speech;

import android.os.Bundle;
import android.speech.RecognitionListener;

public class SpeechListenerBuilder {

    /**
     * Only holds callbacks and is never itself handed out as a listener, so build() can be called
     * repeatedly without two callers sharing one listener object.
     */
    private DelegatingRecognitionListener template;

    public SpeechListenerBuilder() {
        template = new DelegatingRecognitionListener();
    }

    public RecognitionListener build() {
        // The builder has no setters for beginning-of-speech, end-of-speech or partial results, so
        // those three fields copied from the template are null in every built listener.
        final DelegatingRecognitionListener listener = new DelegatingRecognitionListener();
        listener.setReadyForSpeechCallback(template.readyForSpeechCallback);
        listener.setBeginningOfSpeechCallback(template.beginningOfSpeechCallback);
        listener.setEndOfSpeechCallback(template.endOfSpeechCallback);
        listener.setPartialResultsCallback(template.partialResultsCallback);
        listener.setResultsCallback(template.resultsCallback);
        listener.setErrorCallback(template.errorCallback);
        return listener;
    }

    /**
     * Returns this builder so setters can be chained before build(); passing null clears a
     * callback that was set earlier.
     */
    public SpeechListenerBuilder setErrorCallback(ErrorCallback callback) {
        template.errorCallback = callback;
        return this;
    }

    public SpeechListenerBuilder setReadyForSpeechCallback(ReadyForSpeechCallback callback) {
        template.readyForSpeechCallback = callback;
        return this;
    }

    public SpeechListenerBuilder setResultsCallback(ResultsCallback callback) {
        template.resultsCallback = callback;
        return this;
    }


    /**
     * Each on* method forwards to the matching callback field, which may be null. Built listeners
     * get their fields only through the setters below, called from build(), while the template's
     * fields are assigned directly by the builder.
     */
    private static class DelegatingRecognitionListener implements RecognitionListener {

        private ErrorCallback errorCallback;
        private PartialResultsCallback partialResultsCallback;
        private ResultsCallback resultsCallback;

        public void setBeginningOfSpeechCallback(BeginningOfSpeechCallback callback) {
            this.beginningOfSpeechCallback = callback;
        }

        public void setEndOfSpeechCallback(EndOfSpeechCallback callback) {
            this.endOfSpeechCallback = callback;
        }

        public void setErrorCallback(ErrorCallback callback) {
            this.errorCallback = callback;
        }

        public void setPartialResultsCallback(PartialResultsCallback callback) {
            this.partialResultsCallback = callback;
        }

        public void setReadyForSpeechCallback(ReadyForSpeechCallback callback) {
            this.readyForSpeechCallback = callback;
        }

        public void setResultsCallback(ResultsCallback callback) {
            this.resultsCallback = callback;
        }

        private ReadyForSpeechCallback readyForSpeechCallback;
        private EndOfSpeechCallback endOfSpeechCallback;
        private BeginningOfSpeechCallback beginningOfSpeechCallback;

        @Override
        public void onBeginningOfSpeech() {
            if(beginningOfSpeechCallback != null)
                beginningOfSpeechCallback.onBeginningOfSpeech();
        }

        /**
         * Raw audio buffers are ignored, since no callback type exists for them.
         */
        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            if(endOfSpeechCallback != null)
                endOfSpeechCallback.onEndOfSpeech();
        }

        /**
         * The error int is passed through unchanged as the recognizer reported it.
         */
        @Override
        public void onError(int error) {
            if(errorCallback != null)
                errorCallback.onError(error);
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            if(partialResultsCallback != null)
                partialResultsCallback.onPartialResults(partialResults);
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            if(readyForSpeechCallback != null)
                readyForSpeechCallback.onReadyForSpeech(params);
        }

        /**
         * The Bundle is handed over as it is, and the callback extracts the recognition results
         * from it itself.
         */
        @Override
        public void onResults(Bundle results) {
            if(resultsCallback != null)
                resultsCallback.onResults(results);
        }

        /**
         * Volume level changes are dropped, so no callback sees the input loudness.
         */
        @Override
        public void onRmsChanged(float rmsdB) {
        }
    }

    @FunctionalInterface
    public interface BeginningOfSpeechCallback {
        void onBeginningOfSpeech();
    }

    @FunctionalInterface
    public interface EndOfSpeechCallback {
        void onEndOfSpeech();
    }

    @FunctionalInterface
    public interface ErrorCallback {
        void onError(int error);
    }

    @FunctionalInterface
    public interface PartialResultsCallback {
        void onPartialResults(Bundle partialResults);
    }

    @FunctionalInterface
    public interface ReadyForSpeechCallback {
        void onReadyForSpeech(Bundle params);
    }

    @FunctionalInterface
    public interface ResultsCallback {
        void onResults(Bundle results);
    }



}
