package signals;

/** Receives the collected signals, or why they could not be collected; the caller hands it in. */
public interface SignalsCallback {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String errorMessage);
}
