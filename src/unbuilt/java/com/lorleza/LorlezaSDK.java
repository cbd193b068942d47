package com.lorleza;

import android.content.Context;

import com.lorleza.internal.sdk.SdkCore;
import com.lorleza.util.PrivacyUtils;

/**
 * SDK 初始化入口。
 */
public class LorlezaSDK {
    /**
     * The short form passes a null config and a null GDPR listener to SdkCore.
     */
    public static void init(Context context, String appId) {
        init(context, appId, null, null);
    }
    
    /**
     * SDK 初始化接口
     *
     * @param context        上下文
     * @param unityGameId    游戏ID
     * @param factoryConfig  客户配置，请参见 {@link LorlezaConfig}
     * @param listener       GDPR 区域检查回调
     */
    public static void init(Context context, String unityGameId, LorlezaConfig factoryConfig,
                            CheckGDPRRegionListener listener) {
        // All initialization goes through the SdkCore singleton with the arguments unchanged.
        SdkCore.getInstance().init(context, unityGameId, factoryConfig, listener);
    }

    /**
     * 隐私政策
     *
     * @param context   application context
     * @param isAllowed 是否允许
     */
    public static void setPrivacyPolicy(Context context, boolean isAllowed) {
        // The consent flag is handed to PrivacyUtils with the caller's context.
        PrivacyUtils.setPrivacyPolicy(context, isAllowed);
    }
}
