/*
 * Mutable bean holding one client event record: application and consumer, login and button kind,
 * free-form info, network and device details, browser identity, the current, previous, button and
 * following page URLs with their patterns, and item, activity, slot and session ids. Every value
 * is a String with a plain getter and setter and no checks. In the shown code,
 * LogFilterServiceImpl reads item_id to decide whether a record is kept and serializes the whole
 * bean with fastjson when forwarding it. When forwarding fails, it logs item_id and consumer_id.
 */
package cn.com.talrevex.embed.entity;

public class EmdedEntity {

    /**
     * Fields in this block start as the empty string, so their getters return "" rather than null
     * until a setter runs; setters accept null and store it unchanged.
     */
    private String app_id = "";
    private String consumer_id = "";
    private String login_type = "";
    private String button_type = "";
    private String info_type = "";
    private String info = "";
    private String ip = "";
    /**
     * Kept as text; no format is parsed or checked here.
     */
    private String time = "";
    private String os = "";
    private String user_agent = "";
    private String device_id = "";
    private String finger_print = "";
    private String type = "";
    /**
     * Also free text; the bean does not split or validate the coordinate value.
     */
    private String coordinate = "";
    private String browser_name = "";
    private String browser_version = "";
    private String browser_alias = "";
    private String url = "";
    private String url_pattern = "";
    private String pre_url = "";
    private String preurl_pattern = "";
    private String location_type = "";
    private String location_num = "";
    /**
     * LogFilterServiceImpl.process passes this to Long.parseLong, so only a plain decimal long
     * such as "1024" can match its item id set; the default "", a value with spaces or letters, or
     * one beyond the long range is dropped.
     */
    private String item_id = "";
    private String app_item_id = "";
    private String activity_id = "";
    private String activity_type = "";
    private String talrevex_activity_id = "";
    private String session_id = "";
    private String pcg_id = "";


    public String getPcg_id() {
        return pcg_id;
    }

    public void setPcg_id(String pcg_id) {
        this.pcg_id = pcg_id;
    }

    /**
     * Unlike the fields above, button_url and button_url_pattern have no initializer and stay null
     * until set. fastjson's default serialization leaves out null properties, so a forwarded
     * record carries these keys only once they are set, while unset empty-string fields are still
     * written.
     */
    private String button_url;
    private String button_url_pattern;
    /**
     * The remaining fields go back to empty-string defaults.
     */
    private String aft_url = "";
    private String afturl_pattern = "";
    private String slot_id = "";
    private String pre_type = "";
    private String pre_content = "";

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    /**
     * consumer_id is read, together with item_id, in the error message written when forwarding a
     * record fails.
     */
    public String getConsumer_id() {
        return consumer_id;
    }

    public void setConsumer_id(String consumer_id) {
        this.consumer_id = consumer_id;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getButton_type() {
        return button_type;
    }

    public void setButton_type(String button_type) {
        this.button_type = button_type;
    }

    public String getInfo_type() {
        return info_type;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getFinger_print() {
        return finger_print;
    }

    public void setFinger_print(String finger_print) {
        this.finger_print = finger_print;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getBrowser_name() {
        return browser_name;
    }

    public void setBrowser_name(String browser_name) {
        this.browser_name = browser_name;
    }

    public String getBrowser_version() {
        return browser_version;
    }

    public void setBrowser_version(String browser_version) {
        this.browser_version = browser_version;
    }

    public String getBrowser_alias() {
        return browser_alias;
    }

    public void setBrowser_alias(String browser_alias) {
        this.browser_alias = browser_alias;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_pattern() {
        return url_pattern;
    }

    public void setUrl_pattern(String url_pattern) {
        this.url_pattern = url_pattern;
    }

    public String getPre_url() {
        return pre_url;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public String getPreurl_pattern() {
        return preurl_pattern;
    }

    public void setPreurl_pattern(String preurl_pattern) {
        this.preurl_pattern = preurl_pattern;
    }

    public String getLocation_type() {
        return location_type;
    }

    public void setLocation_type(String location_type) {
        this.location_type = location_type;
    }

    public String getLocation_num() {
        return location_num;
    }

    public void setLocation_num(String location_num) {
        this.location_num = location_num;
    }

    public String getItem_id() {
        return item_id;
    }

    /**
     * Any string, including null, is accepted here; the numeric check happens only when the record
     * reaches LogFilterServiceImpl.process.
     */
    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getApp_item_id() {
        return app_item_id;
    }

    public void setApp_item_id(String app_item_id) {
        this.app_item_id = app_item_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getTalrevex_activity_id() {
        return talrevex_activity_id;
    }

    public void setTalrevex_activity_id(String talrevex_activity_id) {
        this.talrevex_activity_id = talrevex_activity_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getButton_url() {
        return button_url;
    }

    /**
     * Null is accepted as well and restores the unset state, so the key drops out of the forwarded
     * JSON again.
     */
    public void setButton_url(String button_url) {
        this.button_url = button_url;
    }

    public String getButton_url_pattern() {
        return button_url_pattern;
    }

    public void setButton_url_pattern(String button_url_pattern) {
        this.button_url_pattern = button_url_pattern;
    }

    public String getAft_url() {
        return aft_url;
    }

    public void setAft_url(String aft_url) {
        this.aft_url = aft_url;
    }

    public String getAfturl_pattern() {
        return afturl_pattern;
    }

    public void setAfturl_pattern(String afturl_pattern) {
        this.afturl_pattern = afturl_pattern;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public String getPre_type() {
        return pre_type;
    }

    public void setPre_type(String pre_type) {
        this.pre_type = pre_type;
    }

    public String getPre_content() {
        return pre_content;
    }

    public void setPre_content(String pre_content) {
        this.pre_content = pre_content;
    }
}
