/*
 * Reports a flash-off event by passing event code "2011" and an encoded argument string to
 * PublicPraram, then sending the resulting URL with EventUtils.sendUrl.
 */
package com.alivc.live.pusher.logreport;

import android.content.Context;

public class PusherFlashOffEvent {

    public static class PusherFlashOffArgs {
    }

    /**
     * Nothing is appended, so args is ignored and only an empty builder is encoded.
     */
    private static String getArgsStr(PusherFlashOffArgs args) {
        StringBuilder builder = new StringBuilder();
        String result = EventUtils.urlEncode(builder.toString());
        return result;
    }

    public static void sendEvent(PusherFlashOffArgs args, Context context) {
        String argsStr = getArgsStr(args);
        String url = new PublicPraram(context).getPublisherFinalUrl("2011", argsStr);
        EventUtils.sendUrl(url);
    }
}
