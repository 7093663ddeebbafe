/*
 * Reports a performance sample by joining eight numeric fields into an ampersand-separated
 * key=value string, encoding it whole and sending it under event code "9006" via PublicPraram and
 * EventUtils.sendUrl.
 */
package com.alivc.live.pusher.logreport;

import android.content.Context;

public class PusherPerformanceEvent {

    public static class PublisherPerformanceArgs {
        /**
         * The two float fields are appended in Java's float text form, so 0 appears as 0.0; the
         * int and long fields appear as whole numbers.
         */
        public float cu = 0;
        public float mu = 0;
        public int vfirb = 0;
        public int vfieb = 0;
        public int vpiub = 0;
        public int afieb = 0;
        public int apiub = 0;
        public long avpd = 0;
    }

    private static String getArgsStr(PublisherPerformanceArgs args) {
        StringBuilder builder = new StringBuilder();
        builder.append("cu=").append(args.cu).append("&");
        builder.append("mu=").append(args.mu).append("&");
        builder.append("vfirb=").append(args.vfirb).append("&");
        builder.append("vfieb=").append(args.vfieb).append("&");
        builder.append("vpiub=").append(args.vpiub).append("&");
        builder.append("afieb=").append(args.afieb).append("&");
        builder.append("apiub=").append(args.apiub).append("&");
        // No ampersand follows the last pair; all defaults give cu=0.0&mu=0.0&vfirb=0&...&avpd=0
        // before encoding.
        builder.append("avpd=").append(args.avpd);
        String result = EventUtils.urlEncode(builder.toString());
        return result;
    }

    public static void sendEvent(PublisherPerformanceArgs args, Context context) {
        String argsStr = getArgsStr(args);
        String url = new PublicPraram(context).getPublisherFinalUrl("9006", argsStr);
        EventUtils.sendUrl(url);
    }
}
