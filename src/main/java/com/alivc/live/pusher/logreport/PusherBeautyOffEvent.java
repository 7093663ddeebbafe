/*
 * Reports a beauty-off event by passing event code "2006" and an encoded argument string to
 * PublicPraram, then sending the resulting URL with EventUtils.sendUrl.
 */
package com.alivc.live.pusher.logreport;

import android.content.Context;

public class PusherBeautyOffEvent {

    public static class PusherBeautyOffArgs {
    }

    /**
     * Nothing is appended, so args is ignored and only an empty builder is encoded.
     */
    private static String getArgsStr(PusherBeautyOffArgs args) {
        StringBuilder builder = new StringBuilder();
        String result = EventUtils.urlEncode(builder.toString());
        return result;
    }

    public static void sendEvent(PusherBeautyOffArgs args, Context context) {
        String argsStr = getArgsStr(args);
        String url = new PublicPraram(context).getPublisherFinalUrl("2006", argsStr);
        EventUtils.sendUrl(url);
    }
}
