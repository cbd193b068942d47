/*
 * Ends preview mode when the editor's websocket sends text: any text message calls stopPreviewMode
 * on the preview manager of the Optimizely instance passed at construction. Open and close events
 * do nothing, and raw-text or binary frames throw UnknownError.
 */
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Network.websocket.WebSocket;
import com.optimizely.Optimizely;

/**
 * Listens for when the editor asks to stop preview mode and responds accordingly.
 */
public class StopPreviewListener implements WebSocket.WebSocketConnectionObserver {

    private Optimizely optimizely;

    public StopPreviewListener(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onClose(WebSocketCloseNotification code, String reason) {

    }

    @Override
    public void onTextMessage(String payload) {
        // The payload is not inspected, so every text frame triggers the stop, repeats included.
        optimizely.getPreviewManager().stopPreviewMode();
    }

    @Override
    public void onRawTextMessage(byte[] payload) throws UnknownError {
        throw new UnknownError("StopPreviewListener doesn't support onRawTextMessage");
    }

    @Override
    public void onBinaryMessage(byte[] payload) throws UnknownError {
        throw new UnknownError("StopPreviewListener doesn't support onBinaryMessage");

    }
}
