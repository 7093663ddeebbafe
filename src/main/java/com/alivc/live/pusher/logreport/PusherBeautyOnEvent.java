/*
 * Reports beauty settings by joining five integer fields into one key=value string, encoding it
 * and sending it under event code "2005" via PublicPraram and EventUtils.sendUrl.
 */
package com.alivc.live.pusher.logreport;

import android.content.Context;

public class PusherBeautyOnEvent {

    public static class PusherBeautyOnArgs {
        /**
         * These initial values are what gets reported for any field the caller leaves unset.
         */
        public int saturation = 0;
        public int brightness = 20;
        public int whitening = 50;
        public int sk = 50;
        public int ruddy = 50;
    }

    private static String getArgsStr(PusherBeautyOnArgs args) {
        StringBuilder builder = new StringBuilder();
        builder.append("saturation=").append(args.saturation).append("&");
        builder.append("brightness=").append(args.brightness).append("&");
        builder.append("whitening=").append(args.whitening).append("&");
        builder.append("sk=").append(args.sk).append("&");
        builder.append("ruddy=").append(args.ruddy);
        // The joined string is encoded as a single value, separators included; defaults give
        // saturation=0&brightness=20&whitening=50&sk=50&ruddy=50 before encoding.
        String result = EventUtils.urlEncode(builder.toString());
        return result;
    }

    public static void sendEvent(PusherBeautyOnArgs args, Context context) {
        String argsStr = getArgsStr(args);
        String url = new PublicPraram(context).getPublisherFinalUrl("2005", argsStr);
        EventUtils.sendUrl(url);
    }
}
