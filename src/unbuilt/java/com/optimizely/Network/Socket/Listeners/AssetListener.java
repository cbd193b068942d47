package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Assets.OptimizelyAssets;
import com.optimizely.Network.websocket.WebSocket;

/**
 * Asset listener is responsible for responding to asset messages from the editor by sending the assets to the editor.
 */
public class AssetListener implements WebSocket.WebSocketConnectionObserver {

    private OptimizelyAssets assets;

    public AssetListener(OptimizelyAssets assets) {
        this.assets = assets;
    }

    /**
     * Connection lifecycle and non-text frames need no handling; only text messages matter here.
     */
    @Override
    public void onOpen() {

    }

    @Override
    public void onClose(WebSocketCloseNotification code, String reason) {

    }

    @Override
    public void onTextMessage(String payload) {
        // The payload is ignored, so any text message on this connection triggers a full asset
        // send to the editor.
        assets.sendToEditor();
    }

    @Override
    public void onRawTextMessage(byte[] payload) {

    }

    @Override
    public void onBinaryMessage(byte[] payload) {

    }
}
