/*
 * Gathers app-wide constants: a base address and two relative paths for Google APIs, store product
 * ids for coin packs and upgrades, and paired fields for client credentials, a merchant value and
 * the app server. Each *_enc constant is final text. Its partner with the same base name is a
 * mutable static that starts empty, so any code reading SERVER_URL, MERCHANT_ID or the others
 * depends on them being assigned first.
 */
package evdero.freesubscribers.youtubers;

public class WebClient {

    public static final String ST_CLIENT_ID_enc = "Qvpn6bzIknn9hoarCh4/CD6SLIx9XB4aF5XkVx7z80cUvHKYhDCAjGE6Vc6PzF8TO6YhVfQrrPiSDbDXaEExkQa3xl7+OccG64LgDWXsjew=";
    public static       String ST_CLIENT_ID        = "" ;
    public static final String ST_CLIENT_SECRET_enc = "39i7kn9sAzo8mgRxV/nCqZDp9NPGSqxUAjTH2XXOqae=";
    public static       String ST_CLIENT_SECRET        = "";

    public static final String APIKEY_enc      = "bRQN9xIhFnQUM2v/VAUEsncYOX9dPJH/CONUyu9zCV5NS4mtVN3INTHUmU8I8ed6";
    public static       String APIKEY             = "";
    public static final String MERCHANT_ID_enc = "iVX2KaxXH9/PiTIxZWm4c9uoDkWGkbC59qvRxqsMRk5mlVGMHfcBTYYjbDEKOqaear9kOPAhlA2BgCGfnczesr/pn+f0LVySJ9MW9w9ah+7oOzb4GhH3YRykEo941bdnTOCNRvEmutzlXZHxVBNCFDiY94owfjirxj7vufZV2cGozu+6Xt82JcGZc5x8L8pEZucOx5n690j4RC4mxEit97uJCyFE+HKEeSHrru5Iy98yRX5ZRUPDuQjxhz4P4K0LNgWtaZd2pssCPHWVe1f2mUX5uAOcDtMX33z8MMcdNVPNC7A2/BOp2ahFg92tf9Av071IWWCNkgkGQCm4YD2kT3vvx5tPFYzKR8+LPi6BkO8waECXPtLFCrIrzwry/IVELoSGv4uWa2TcKIB2mzoZxEThvj7CsscYj/Z3QmfeT97kRtej6jrLuOjUxhft0xcUuOfUHuAHVw04/i+qQ5JNNN6gm4bss4DdGC5/KIPEw0Q6kqS3Pt7tz4Q0jJIpQfirqg5LGGBt2nHSbaGZpUMrUw==";
    public static       String MERCHANT_ID        ="";
    /**
     * Starts empty. Request URLs built as SERVER_URL plus a path, as in the blacklist screen,
     * resolve only after this field has been given a value.
     */
    public static       String SERVER_URL ="";
    public static final String SERVER_ENCRPT = "ugtTKy+af2xFZdfRSUVYF0ZpSrFR2/LRi+b9irJA10lqP59qehmnQ7aSXr9Ri/Ii";

    /**
     * Base for the two relative paths below; they carry no leading slash because this value
     * already ends with one.
     */
    public static final String GOOGLE_SERVER_URL                  = "https://www.googleapis.com/";
    public static final String POST_YOUTUBE_V3_VIDEOS_RATE        = "youtube/v3/videos/rate";
    public static final String POST_OAUTH2_V4_TOKEN               = "oauth2/v4/token";


    public static final String WEB_PRIVACY_POLICY = "https://policy.example/";
    public static final String WEB_APP_RULES = "https://rules.example/";



    /**
     * Store product ids for the four coin packs. BuyCoinActivity buys each one and then consumes
     * it, so the same pack can be bought again.
     */
    public static final String st12000 = "com.sub.twelvethousands";
    public static final String st6000 = "com.sub.sixthousands";
    public static final String st3000 = "coin.sub.threethousands";
    public static final String st1500 = "coin.sub.fifteenhundred";
    public static final String stRemoveAd = "com.sub.removeads";
    public static final String stAutoPlay = "com.sub.autoplay";
    public static final String stAutoChannel = "com.sub.autochannel";

}
