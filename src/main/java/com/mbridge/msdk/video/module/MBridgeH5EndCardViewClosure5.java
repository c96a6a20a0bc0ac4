/*
 * Forwards a feedback alert's shown and closed changes to the end card's web view as an
 * onFeedbackAlertStatusNotify event. Each callback puts a status in a JSON object (1 when shown, 2
 * when closed), Base64-encodes its text and dispatches it through the WindVane dispatcher to the
 * card view's web view.
 */
package com.mbridge.msdk.video.module;

import android.util.Base64;

import com.mbridge.msdk.foundation.feedback.FeedbackAlertListener;
import com.mbridge.msdk.foundation.tools.LogUtil;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneEventDispatcher;

import org.json.JSONObject;

// Reports the feedback alert status to the end card web view as Base64-encoded JSON
final class MBridgeH5EndCardViewClosure5 implements FeedbackAlertListener {
    /**
     * The webView field of this card view is read at dispatch time, so events go to whatever web
     * view the card holds then.
     */
    final MBridgeH5EndCardView cardView;

    MBridgeH5EndCardViewClosure5(MBridgeH5EndCardView view) {
        this.cardView = view;
    }

    @Override
    public final void onAlertShown() {
        String json;
        try {
            JSONObject jSONObject = new JSONObject();
            // The status is added only when the SDK has a context; otherwise an empty JSON object
            // is still sent.
            if (com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext() != null) {
                jSONObject.put("status", 1);
            }
            json = jSONObject.toString();
        } catch (Throwable th) {
            LogUtil.error("MBridgeBaseView", th.getMessage(), th);
            // On failure the event is still dispatched, just with an empty payload.
            json = "";
        }
        // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks; the bytes use the
        // platform default charset.
        String encodeToString = Base64.encodeToString(json.getBytes(), 2);
        WindVaneEventDispatcher.getInstance().dispatchEvent(this.cardView.webView, "onFeedbackAlertStatusNotify", encodeToString);
    }

    @Override
    public final void onAlertClosed() {
        String json;
        try {
            JSONObject jSONObject = new JSONObject();
            if (com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext() != null) {
                jSONObject.put("status", 2);
            }
            json = jSONObject.toString();
        } catch (Throwable th) {
            LogUtil.error("MBridgeBaseView", th.getMessage(), th);
            json = "";
        }
        String encodeToString = Base64.encodeToString(json.getBytes(), 2);
        WindVaneEventDispatcher.getInstance().dispatchEvent(this.cardView.webView, "onFeedbackAlertStatusNotify", encodeToString);
    }

    @Override
    public final void onAlertClosedWithMessage(String str) {
        String json;
        try {
            JSONObject jSONObject = new JSONObject();
            if (com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext() != null) {
                jSONObject.put("status", 2);
            }
            json = jSONObject.toString();
        } catch (Throwable th) {
            LogUtil.error("MBridgeBaseView", th.getMessage(), th);
            json = "";
        }
        String encodeToString = Base64.encodeToString(json.getBytes(), 2);
        WindVaneEventDispatcher.getInstance().dispatchEvent(this.cardView.webView, "onFeedbackAlertStatusNotify", encodeToString);
    }
}
