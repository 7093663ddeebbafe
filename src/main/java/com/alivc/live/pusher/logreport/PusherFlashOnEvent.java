/*
 * Reports a flash-on event by passing event code "2009" and an encoded argument string to
 * PublicPraram, then sending the resulting URL with EventUtils.sendUrl.
 */
package com.alivc.live.pusher.logreport;

import android.content.Context;

public class PusherFlashOnEvent {

    public static class PusherFlashOnArgs {
    }

    /**
     * Nothing is appended, so args is ignored and only an empty builder is encoded.
     */
    private static String getArgsStr(PusherFlashOnArgs args) {
        StringBuilder builder = new StringBuilder();
        String result = EventUtils.urlEncode(builder.toString());
        return result;
    }

    public static void sendEvent(PusherFlashOnArgs args, Context context) {
        String argsStr = getArgsStr(args);
        String url = new PublicPraram(context).getPublisherFinalUrl("2009", argsStr);
        EventUtils.sendUrl(url);
    }
}
