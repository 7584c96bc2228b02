/*
 * Builds analytics event name strings by putting a configurable game name in front of fixed
 * suffixes, and maps ad network names to per-network banner event names. setGameName must run
 * first: it stores the prefix and creates the shared StringBuffer that most getters append a
 * suffix to and then cut back to the prefix, so each call leaves the buffer as it found it. A few
 * getters build names by plain string concatenation instead and work before setGameName, using the
 * default prefix. The interstitial game-end getter also reads the place index stored by
 * setInterstitial_Place_Index and writes play timestamps into AlMaxMgr. An event version string is
 * stored on its own and only reported back.
 */
package os.sdk.ad.med.analysis;

import androidx.annotation.NonNull;

import java.util.Date;

import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.ad.scene.AdScene;

/**
 * 公共埋点事件类
 */

public class EventName {

    /**
     * Groups string constants read as EventName.EventAdKey.X; because they are compile-time
     * constants they can be static inside this non-static inner class and need no instance.
     */
    public class EventAdKey {
        public static final String _Ad_Source = "ad_source";
        public static final String _Ad_TYPE = "_Ad_TYPE";
        public static final String _Ad_Id = "ad_id";
        public static final String _Ad_Cause = "ad_cause";
        public static final String _Ad_Entry = "entry";
    }
    /**
     * Prefix for every event name; the default "appName" is used only by the concatenation-based
     * getters, because stringBuffer stays null until setGameName runs.
     */
    private static String gameName = "appName";
    // Holds gameName as a prefix; getters append a suffix and trim back to the prefix
    private static StringBuffer stringBuffer;

    /**
     * Null until setEventVersion is called with a value; nothing in this class uses it to build
     * names.
     */
    private static String eventVersion;
    private static final String _App_Start = "_app_start";
    private static final String _App_Alive = "_app_live";
    private static final String _App_Leave = "_app_leave";
    private static final String _App_Resume = "_app_resume";
    private static final String _Fb_Installed = "_fb_install";


    /**
     * Reports whether setEventVersion has stored a non-null value; setting it back to null makes
     * this false again.
     */
    public static boolean checkEventVersion(){
        return eventVersion != null ? true : false;
    }
    private static final String _User = "_user";
    public static String getEventVersion() {
        return eventVersion;
    }

    private static final String _Video_Show = "_video_show";
    private static final String _Ad_Show = "_ad_show";
    private static final String _Ad_Show_Am = "_ad_show_am";
    private static final String _Ad_Show_Un = "_ad_show_un";
    private static final String _Ad_Show_Fb = "_ad_show_fb";
    private static final String _Ad_Show_Is = "_ad_show_is";
    private static final String _Ad_Show_Al = "_ad_show_al";
    private static final String _Ad_Show_Cb = "_ad_show_cb";
    private static final String _Ad_Show_Mb = "_ad_show_mb";
    private static final String _Ad_Show_Vg = "_ad_show_vg";
    private static final String _Ad_Show_Ac = "_ad_show_ac";
    private static final String _Ad_Show_tj = "_ad_show_tj";
    private static final String _Ad_Show_fy = "_ad_show_fy";
    private static final String _Ad_Show_in = "_ad_show_in";
    private static final String _Ad_Show_pg = "_ad_show_pg";
    private static final String _Ad_Trigger_Show = "_ad_trigger_show";
    private static final String _Ad_Click = "_ad_click";
    private static final String _Video_Trigger_Show = "_video_trigger_show";
    private static final String _Video_Reward = "_video_reward";

    private static final String _Interstitial_Trigger_Show = "_Interstitial_trigger_show";
    private static final String _Interstitial_Show = "_Interstitial_show";
    private static final String _Interstitial_Place_Start = "_interstitial_place_start";
    private static final String _Interstitial_Place_Gameend = "_interstitial_place_gameend";
    private static final String _Interstitial_Place_Resume = "_interstitial_place_resume";



    private static final String _ad_banner_load = "_ad_banner_load";
    private static final String _ad_banner_show = "_ad_banner_show";
    private static final String _ad_banner_load_am = "_ad_banner_load_am";
    private static final String _ad_banner_load_un = "_ad_banner_load_un";
    private static final String _ad_banner_load_fb = "_ad_banner_load_fb";
    private static final String _ad_banner_load_is = "_ad_banner_load_is";
    private static final String _ad_banner_load_al = "_ad_banner_load_al";
    private static final String _ad_banner_load_cb = "_ad_banner_load_cb";
    private static final String _ad_banner_load_mb = "_ad_banner_load_mb";
    private static final String _ad_banner_load_vg = "_ad_banner_load_vg";
    private static final String _ad_banner_load_ac = "_ad_banner_load_ac";
    private static final String _ad_banner_load_tj = "_ad_banner_load_tj";
    private static final String _ad_banner_load_fy = "_ad_banner_load_fy";
    private static final String _ad_banner_load_in = "_ad_banner_load_in";
    private static final String _ad_banner_load_pg = "_ad_banner_load_pg";

    private static final String _ad_banner_show_am = "_ad_banner_show_am";
    private static final String _ad_banner_show_un = "_ad_banner_show_un";
    private static final String _ad_banner_show_fb = "_ad_banner_show_fb";
    private static final String _ad_banner_show_is = "_ad_banner_show_is";
    private static final String _ad_banner_show_al = "_ad_banner_show_al";
    private static final String _ad_banner_show_cb = "_ad_banner_show_cb";
    private static final String _ad_banner_show_mb = "_ad_banner_show_mb";
    private static final String _ad_banner_show_vg = "_ad_banner_show_vg";
    private static final String _ad_banner_show_ac = "_ad_banner_show_ac";
    private static final String _ad_banner_show_tj = "_ad_banner_show_tj";
    private static final String _ad_banner_show_fy = "_ad_banner_show_fy";
    private static final String _ad_banner_show_in = "_ad_banner_show_in";
    private static final String _ad_banner_show_pg = "_ad_banner_show_pg";

    private static final String _ad_banner_click_un = "_ad_banner_click_un";
    private static final String _ad_banner_click_fb = "_ad_banner_click_fb";
    private static final String _ad_banner_click_am = "_ad_banner_click_am";
    private static final String _ad_banner_click_is = "_ad_banner_click_is";
    private static final String _ad_banner_click_al = "_ad_banner_click_al";
    private static final String _ad_banner_click_cb = "_ad_banner_click_cb";
    private static final String _ad_banner_click_mb = "_ad_banner_click_mb";
    private static final String _ad_banner_click_vg = "_ad_banner_click_vg";
    private static final String _ad_banner_click_ac = "_ad_banner_click_ac";
    private static final String _ad_banner_click_tj = "_ad_banner_click_tj";
    private static final String _ad_banner_click_fy = "_ad_banner_click_fy";
    private static final String _ad_banner_click_in = "_ad_banner_click_in";
    private static final String _ad_banner_click_pg = "_ad_banner_click_pg";


    private static final String _Ad_Request = "_ad_request" ;
    private static final String _Ad_Fill = "_ad_fill";

    /**
     * Scene index chosen by setInterstitial_Place_Index; it starts at 0 and only
     * get_Interstitial_Place_Gameend reads it.
     */
    private static int mInterstitial_place_index;

    /**
     * Uses concatenation, not the shared buffer, so it works before setGameName and then returns
     * "appName_ad_banner_load".
     */
    public static String get_ad_banner_load(){
        return gameName + _ad_banner_load;
    }

    /**
     * With gameName "myGame" the buffer goes from "myGame" to "myGame_ad_banner_show", that text
     * is copied out, and delete(6, 21) trims it back to "myGame" for the next getter.
     */
    public static String get_ad_banner_show(){
        String ret = stringBuffer.append(_ad_banner_show).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    /**
     * Writes the suffix inline rather than through a constant, and like the load getter needs no
     * setGameName call.
     */
    public static String get_ad_banner_click(){
        return gameName + "_ad_banner_click";
    }

    /**
     * Maps a mediation network name to its banner show event. Unity Ads, Google AdMob, AppLovin,
     * IronSource, Chartboost and Vungle must match exactly and are case-sensitive, so "applovin"
     * returns an empty string; the rest match any case-insensitive substring, so "Facebook
     * Bidding" gives gameName + "_ad_banner_show_fb". Checks run top to bottom and the first hit
     * wins. An unmatched name returns "", and a null name throws NullPointerException at the first
     * toLowerCase call.
     */
    public static String getBannerShowName(String mediaSource) {
        if ("Unity Ads".equals(mediaSource)) {
            return gameName + _ad_banner_show_un;
        }
        if (mediaSource.toLowerCase().contains("facebook")) {
            return gameName + _ad_banner_show_fb;
        }
        if ("Google AdMob".equals(mediaSource)) {
            return gameName + _ad_banner_show_am;
        }
        if ("AppLovin".equals(mediaSource)) {
            return gameName + _ad_banner_show_al;
        }
        if ("IronSource".equals(mediaSource)) {
            return gameName + _ad_banner_show_is;
        }
        if ("Chartboost".equals(mediaSource)) {
            return gameName + _ad_banner_show_cb;
        }
        if (mediaSource.toLowerCase().contains("mintegral")) {
            return gameName + _ad_banner_show_mb;
        }
        if ("Vungle".equals(mediaSource)) {
            return gameName + _ad_banner_show_vg;
        }
        if (mediaSource.toLowerCase().contains("adcolony")) {
            return gameName + _ad_banner_show_ac;
        }
        if (mediaSource.toLowerCase().contains("tapjoy")) {
            return gameName + _ad_banner_show_tj;
        }
        if (mediaSource.toLowerCase().contains("fyber")) {
            return gameName + _ad_banner_show_fy;
        }
        if (mediaSource.toLowerCase().contains("inmobi")) {
            return gameName + _ad_banner_show_in;
        }
        if (mediaSource.toLowerCase().contains("pangle")) {
            return gameName + _ad_banner_show_pg;
        }

        return "";
    }

    /**
     * Uses the same matching rules and order as getBannerShowName; with gameName "myGame", "Google
     * AdMob" gives "myGame_ad_banner_click_am" and an unknown network gives "".
     */
    public static String getBannerClickName(String mediaSource) {
        if ("Unity Ads".equals(mediaSource)) {
            return gameName + _ad_banner_click_un;
        }
        if (mediaSource.toLowerCase().contains("facebook")) {
            return gameName + _ad_banner_click_fb;
        }
        if ("Google AdMob".equals(mediaSource)) {
            return gameName + _ad_banner_click_am;
        }
        if ("AppLovin".equals(mediaSource)) {
            return gameName + _ad_banner_click_al;
        }
        if ("IronSource".equals(mediaSource)) {
            return gameName + _ad_banner_click_is;
        }
        if ("Chartboost".equals(mediaSource)) {
            return gameName + _ad_banner_click_cb;
        }
        if (mediaSource.toLowerCase().contains("mintegral")) {
            return gameName + _ad_banner_click_mb;
        }
        if ("Vungle".equals(mediaSource)) {
            return gameName + _ad_banner_click_vg;
        }
        if (mediaSource.toLowerCase().contains("adcolony")) {
            return gameName + _ad_banner_click_ac;
        }
        if (mediaSource.toLowerCase().contains("tapjoy")) {
            return gameName + _ad_banner_click_tj;
        }
        if (mediaSource.toLowerCase().contains("fyber")) {
            return gameName + _ad_banner_click_fy;
        }
        if (mediaSource.toLowerCase().contains("inmobi")) {
            return gameName + _ad_banner_click_in;
        }
        if (mediaSource.toLowerCase().contains("pangle")) {
            return gameName + _ad_banner_click_pg;
        }
        return "";
    }

    /**
     * Same matching as the show and click lookups but with load suffixes; callers get "" for
     * networks that are not listed.
     */
    public static String getBannerLoadName(String mediaSource) {
        if ("Unity Ads".equals(mediaSource)) {
            return gameName + _ad_banner_load_un;
        }
        if (mediaSource.toLowerCase().contains("facebook")) {
            return gameName + _ad_banner_load_fb;
        }
        if ("Google AdMob".equals(mediaSource)) {
            return gameName + _ad_banner_load_am;
        }
        if ("AppLovin".equals(mediaSource)) {
            return gameName + _ad_banner_load_al;
        }
        if ("IronSource".equals(mediaSource)) {
            return gameName + _ad_banner_load_is;
        }
        if ("Chartboost".equals(mediaSource)) {
            return gameName + _ad_banner_load_cb;
        }
        if (mediaSource.toLowerCase().contains("mintegral")) {
            return gameName + _ad_banner_load_mb;
        }
        if ("Vungle".equals(mediaSource)) {
            return gameName + _ad_banner_load_vg;
        }
        if (mediaSource.toLowerCase().contains("adcolony")) {
            return gameName + _ad_banner_load_ac;
        }
        if (mediaSource.toLowerCase().contains("tapjoy")) {
            return gameName + _ad_banner_load_tj;
        }
        if (mediaSource.toLowerCase().contains("fyber")) {
            return gameName + _ad_banner_load_fy;
        }
        if (mediaSource.toLowerCase().contains("inmobi")) {
            return gameName + _ad_banner_load_in;
        }
        if (mediaSource.toLowerCase().contains("pangle")) {
            return gameName + _ad_banner_load_pg;
        }
        return "";
    }

    /**
     * Takes a full event name, not a network, and replaces every "banner" with "mrec", so
     * "myGame_ad_banner_load_al" becomes "myGame_ad_mrec_load_al"; a prefix that itself contains
     * "banner" is rewritten too.
     */
    public static String banner2MrecLoadName(@NonNull String mediaSource){

        return mediaSource.replace("banner","mrec");
    }


    /**
     * Uses the shared-buffer pattern, like every getter below except get_Ad_Show_pg, which reaches
     * it through a helper; calling any of them before setGameName throws NullPointerException
     * because stringBuffer is still null.
     */
    public static String get_App_Start() {
        String ret = stringBuffer.append(_App_Start).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_App_Alive() {
        String ret = stringBuffer.append(_App_Alive).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_App_Leave() {
        String ret = stringBuffer.append(_App_Leave).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_App_Resume() {
        String ret = stringBuffer.append(_App_Resume).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Fb_Installed() {
        String ret = stringBuffer.append(_Fb_Installed).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_User() {
        String ret = stringBuffer.append(_User).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Video_Show() {
        String ret = stringBuffer.append(_Video_Show).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    /**
     * Each per-network ad show getter below returns gameName plus its own network suffix, such as
     * "myGame_ad_show_am" for gameName "myGame".
     */
    public static String get_Ad_Show_Am() {
        String ret = stringBuffer.append(_Ad_Show_Am).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show_Un() {
        String ret = stringBuffer.append(_Ad_Show_Un).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show_Fb() {
        String ret = stringBuffer.append(_Ad_Show_Fb).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show_Is() {
        String ret = stringBuffer.append(_Ad_Show_Is).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show_Al() {
        String ret = stringBuffer.append(_Ad_Show_Al).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show_Cb() {
        String ret = stringBuffer.append(_Ad_Show_Cb).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show_Mb() {
        String ret = stringBuffer.append(_Ad_Show_Mb).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show_Vg() {
        String ret = stringBuffer.append(_Ad_Show_Vg).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show_Ac() {
        String ret = stringBuffer.append(_Ad_Show_Ac).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show_tj() {
        String ret = stringBuffer.append(_Ad_Show_tj).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show_in() {
        String ret = stringBuffer.append(_Ad_Show_in).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }
    /**
     * Goes through getAdShowByMediasource, which runs the same append-copy-trim steps as the
     * inline getters.
     */
    public static String get_Ad_Show_pg() {
        return getAdShowByMediasource(_Ad_Show_pg);
    }

    /**
     * Despite its parameter name, it receives a full event suffix, not a network name; it appends
     * the suffix, copies the text, then deletes from the prefix length to the end.
     */
    private static String getAdShowByMediasource(String mediasource){
        String ret = stringBuffer.append(mediasource).toString();
        stringBuffer.delete(gameName.length() , stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show_fy() {
        String ret = stringBuffer.append(_Ad_Show_fy).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    /**
     * Request and fill names come from the same buffer, so with gameName "myGame" they read
     * "myGame_ad_request" and "myGame_ad_fill".
     */
    public static String get_Ad_Request(){
        String ret = stringBuffer.append(_Ad_Request).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Fill(){
        String ret = stringBuffer.append(_Ad_Fill).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Click() {
        String ret = stringBuffer.append(_Ad_Click).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Trigger_Show() {
        String ret = stringBuffer.append(_Ad_Trigger_Show).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Ad_Show() {
        String ret = stringBuffer.append(_Ad_Show).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Video_Trigger_Show() {
        String ret = stringBuffer.append(_Video_Trigger_Show).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Video_Reward() {
        String ret = stringBuffer.append(_Video_Reward).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    /**
     * The suffix keeps an upper-case "I" ("_Interstitial_trigger_show"), while the place suffixes
     * below are all lower case, so the casing of emitted names differs between these events.
     */
    public static String get_Interstitia_Trigger_Show() {
        String ret = stringBuffer.append(_Interstitial_Trigger_Show).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Interstitial_Show() {
        String ret = stringBuffer.append(_Interstitial_Show).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    public static String get_Interstitial_Place_Start() {
        String ret = stringBuffer.append(_Interstitial_Place_Start).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }

    /**
     * Returns the same text as the resume branch of get_Interstitial_Place_Gameend but leaves the
     * AlMaxMgr timestamps unchanged.
     */
    public static String get_Interstitial_Place_Resume() {
        String ret = stringBuffer.append(_Interstitial_Place_Resume).toString();
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }


    /**
     * Chooses the event name from the stored place index and, as a side effect, stamps the current
     * time on AlMaxMgr, so each call moves one of its two timestamps.
     */
    public static String get_Interstitial_Place_Gameend() {
        String ret;
        // When the index equals AdScene.Resume's value the resume time and resume suffix are used;
        // any other value, including the starting 0 when it differs, counts as game end and
        // updates lastPlayTime.
        if (mInterstitial_place_index==AdScene.Resume.getValue()) {
            AlMaxMgr.lastResumePlayTime = new Date();
            ret = stringBuffer.append(_Interstitial_Place_Resume).toString();
        }
        else{
            AlMaxMgr.lastPlayTime = new Date();
            ret = stringBuffer.append(_Interstitial_Place_Gameend).toString();
        }
        // The trim runs after either branch, so the buffer is back to just the prefix whichever
        // suffix was appended.
        stringBuffer.delete(gameName.length(), stringBuffer.length());
        return ret;
    }


    /**
     * Only stores the index; it takes effect at the next get_Interstitial_Place_Gameend call.
     */
    public static void setInterstitial_Place_Index(int mInterstitial_place_index) {
        EventName.mInterstitial_place_index = mInterstitial_place_index;
    }


    /**
     * Any string, or null, is stored as given and read back by getEventVersion and
     * checkEventVersion.
     */
    public static void setEventVersion(String eventVersion) {
        EventName.eventVersion = eventVersion;
    }

    public static String getGameName() {
        return gameName;
    }

    /**
     * Must be called before the buffer-based getters. The trim in every getter deletes from
     * gameName.length(), so the prefix and the buffer have to change together here; a null name
     * throws NullPointerException when the buffer is built.
     */
    public static void setGameName(String gameName) {

        EventName.gameName = gameName;
        // A fresh buffer holding only the new prefix replaces the old one, so leftovers from an
        // earlier prefix of a different length cannot survive into later names.
        stringBuffer = new StringBuffer(gameName);
    }
}
