/*
 * Collects the shared settings for talking to a home gateway through HTTP CGI endpoints and a
 * framed text protocol. It also has one helper that reads a '#'-terminated reply from a stream.
 * Many URLs are built once, when the class initializes, by joining ADDRESS, PORT_WLAN and a CGI
 * path. Changing ADDRESS later does not rebuild those strings. Fields ending in a query key such
 * as "deviceid=" or "areaid=" expect the caller to append the value.
 */
package com.tordatia.home.constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Constants {

    /**
     * PORT_WLAN is a compile-time constant built into every URL string here; DATA_PORT and
     * AREA_DATA_PORT hold the same number as text, so all three must be changed together.
     */
    public static final int PORT_WLAN = 8088;
    public static final String DATA_PORT = "8088";
    //开-关
    //上-下-停
    public static final int HANDLER_OPEN = 200;
    public static final int HANDLER_CLOSE = 3;
    public static final int HANDLER_PAUSE = 4;
    public static final int HANDLER_JUMP = 5;

    public static final int UPDATA_ADAPTER = 0;
    public static final int RUFLASH_ADAPTER = 1;

    public static final int SHOWROOMFRAGMENT = 110;
    public static final int OFFICEROOMFRAGMENT = 120;
    public static final int WORKSHOPFRAGMENT = 130;
    public static final int SHOWBROADFRAGMENT = 140;

    /**
     * The light and curtain status codes run from 1 to 6 without repeats, so one switch can tell
     * all six apart.
     */
    public static final int SHOWROOM_LIGHT_STATUS_1 = 1;
    public static final int SHOWROOM_LIGHT_STATUS_2 = 2;
    public static final int SHOWROOM_LIGHT_STATUS_3 = 3;
    public static final int SHOWROOM_LIGHT_STATUS_4 = 4;
    public static final int SHOWROOM_CURTAIN_STATUS_1 = 5;
    public static final int SHOWROOM_CURTAIN_STATUS_2 = 6;
    //wlan
    public static String ADDRESS = System.getProperty("tordatia.gateway", "192.168.1.66");
    public static String OUTNET_ADDRESS = "";
    public static String HOST_MIME = "";

    /**
     * The caller appends a device id, so appending "611" gives a URL ending in deviceid=611.
     */
    public static String STATUS_CGI = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getDeviceState.cgi?deviceid=";

    public static String HOSTADDRESS_WLAN = "203.0.113.1";
    /**
     * HOSTADDRESS_MOBEL must stay above the QUERY_AREA_*_LAN fields. If it were referenced through
     * Constants before its own initializer ran, those URLs would contain "null" as the host.
     */
    public static String HOSTADDRESS_MOBEL = "203.0.113.2";
    public static int PORT = 8000;
    public static String systemIP = "";
    /**
     * As a static final boolean, DEBUG is inlined into the classes that use it, so changing it
     * means recompiling them.
     */
    public static final boolean DEBUG = true;

    public static String DEVICE_LIGHT_TYPE = "2";
    public static String DEVICE_OUTLET_TYPE = "4";
    public static String DEVICE_LOCK_TYPE = "9";
    public static String DEVICE_CURTAIN_TYPE = "5";

    /**
     * PROJECT_ITEM_TYPE, TV_BOX_ITEM_TYPE and TV_ITEM_TYPE all equal "41", so comparing an item's
     * type against them cannot tell these three apart.
     */
    public static String AIR_CONDITION_ITEM_TYPE = "42";
    public static String PROJECT_ITEM_TYPE = "41";
    public static String CURTAIN_ITEM_TYPE = "52";
    public static String TV_BOX_ITEM_TYPE = "41";
    public static String DVD_ITEM_TYPE = "43";
    public static String TV_ITEM_TYPE = "41";
    public static String LIGHT_WITH_ITEM_TYPE = "14";

    /**
     * Each detail URL fixes its device id. For example, DEVICE_DEATIL_CIG + DEVICE_TV_ID rebuilds
     * the path of TV_DEATIL_URL ("620"), which can then be placed on any host and port.
     */
    public static String CURTAIN_DEATIL_URL = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getDevCommands.cgi?deviceid=611";
    public static String PROJECT_DEATIL_URL = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getDevCommands.cgi?deviceid=612";
    public static String TV_BOX_DEATIL_URL = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getDevCommands.cgi?deviceid=617";
    public static String PROJECTOR_DEATIL_URL = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getDevCommands.cgi?deviceid=618";
    public static String AIR_CONDITION_DEATIL_URL = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getDevCommands.cgi?deviceid=615";
    public static String DVD_DEATIL_URL = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getDevCommands.cgi?deviceid=616";
    public static String LIGHT_WITH_DEATIL_URL = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getDevCommands.cgi?deviceid=645";
    public static String TV_DEATIL_URL = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getDevCommands.cgi?deviceid=620";
    public static String AMPLIFIER_DEATIL_URL = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getDevCommands.cgi?deviceid=619";

    public static String DEVICE_DEATIL_CIG = "/cgi-bin/getDevCommands.cgi?deviceid=";
    public static String DEVICE_AICOMDIATION_ID = "615";
    public static String DEVICE_TV_ID = "620";
    public static String DEVICE_PROJECTOR_ID = "618";
    public static String DEVICE_DVD_ID = "616";
    public static String DEVICE_AMPLIFIER_ID = "619";


    /**
     * CAMERA_URL and MODELCONTROL carry their host and port as literal text instead of ADDRESS, so
     * the tordatia.gateway property does not change them.
     */
    public static final String CAMERA_CGI = "/cgi-bin/getCameraParam.cgi";
    public static final String CAMERA_URL = "http://192.168.1.66:8088/cgi-bin/getCameraParam.cgi";

    public static final String MODELCONTROL_CGI = "/cgi-bin/getScene.cgi";
    public static final String MODELCONTROL = "http://192.168.1.66:8088/cgi-bin/getScene.cgi";


    /**
     * GET_DEVICE_CGI_BY_DEVICETYPEID, CGI_TYDE_ID, DEVICE_LIST_CGI and LIGHT_LIST_CGI hold the
     * same path. Appending DEVICETYPEID_LIGHT ("2") gives the path used in DEVICE_LIGHT.
     */
    public static String GET_DEVICE_CGI_BY_DEVICETYPEID = "/cgi-bin/getTypeidDevice.cgi?devicetypeid=";

    public static String DEVICETYPEID_LIGHT = "2";

    public static String DEVICE_LIGHT = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getTypeidDevice.cgi?devicetypeid=2";
    /**
     * Unlike DEVICE_LIGHT, this URL uses a fixed host, so it ignores ADDRESS and the gateway
     * property.
     */
    public static String DEVICE_LIGHT_ = "http://203.0.113.3:" + PORT_WLAN + "/cgi-bin/getTypeidDevice.cgi?devicetypeid=2";

    /**
     * Both weather URLs use the tordatia.weather property as their base and add a path beginning
     * with '/'. A base ending in '/' would therefore produce a double slash.
     */
    public static String CITYIWEATHER = System.getProperty("tordatia.weather", "http://apistore.baidu.com") + "/microservice/weather";
    public static String CITYINFO = System.getProperty("tordatia.weather", "http://apistore.baidu.com") + "/microservice/cityinfo";

    /**
     * Every RESULT_* reply begins with "*JOYRILL*" and ends with '#', the byte that
     * readFromInputStream stops on.
     */
    public static String RESULT_OK = "*JOYRILL*OK#";

    public static String LOGIN_SUCCESS = "*JOYRILL*ADMIN#";
    public static boolean AT_HOME_STATUS = true;
    public static boolean LEAVE_HOME_STATUS = false;

    /**
     * These action strings only route broadcasts when the sender and the receiver use the same
     * value, so a changed string must be changed on both sides.
     */
    public static String BORADCAST_ACTION = "com_schbao_smarthome_service_atcion";
    public static String ALERT_ACTION = "com_schbao_smarthome_alert_atcion";
    public static String BORADCAST_ACTION_FROMFRAGMENT = "FragmentToActivity";      // 发送给activity
    public static String BORADCAST_ACTION_TO_FRAGMENT = "NettyServiceToFragment"; //发给用户界面的fragment
    public static String BORADCAST_ACTION_FROMFRAGMENT_OFFICEROOM = "OfficeFragmentToActivity";
    public static String BORADCAST_ACTION_FROMFRAGMENT_WORKSHOP = "WorkShopFragmentToActivity";
    public static String BORADCAST_ACTION_FROMFRAGMENT_SHOWROOM = "ShowRoomFragmentToActivity";
    public static String BORADCAST_ACTION_FROMFRAGMENT_LIVINGROOM = "LivingRoomFragmentToActivity";
    public static String BORADCAST_ACTION_FROMFRAGMENT_TESTAREA = "TestAreaFragmentToActivity";
    public static String BORADCAST_ACTION_FROMFRAGMENT_SHOWBROAD = "ShowBroadFragmentToActivity";
    public static String BORADCAST_ACTION_FROMACTIVITY_TO_FRAGMENT = "ActivityToFragment";

    public static String BRODADCASET_MESSAGE_FROMSERVICE = "msessage";

    public static String RESULT_EORRE1 = "*JOYRILL*ERROR1#";
    public static String RESULT_EORRE2 = "*JOYRILL*ERROR2#";
    public static String RESULT_EORRE3 = "*JOYRILL*ERROR3#";
    public static String RESULT_EORRE4 = "*JOYRILL*ERROR4#";
    public static String RESULT_EORRE5 = "*JOYRILL*ERROR5#";
    public static String RESULT_ALARM = "*JOYRILL*ALARM#";
    /**
     * RESULT_OTHER contains non-ASCII text. readFromInputStream decodes bytes with the platform
     * default charset, so a match depends on that charset agreeing with the sender's encoding.
     */
    public static String RESULT_OTHER = "*JOYRILL*其它有用信息#";
    public static String RESULT_SECURITY = "*JOYRILL*SECURITY*0#";

    public static String RESULT_TIMER_STATE = "*JOYRILL*TIMER*1:255;2:0;#";

    public static String DEVICE_OUTLET = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getTypeidDevice.cgi?devicetypeid=4";
    public static String DEVICE_CURTAIN = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getTypeidDevice.cgi?devicetypeid=5";
    public static String DEVICE_HOME_APPLIANCES = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getTypeidDevice.cgi?devicetypeid=6";

    public static String MUSIC_LIST_URL = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getMusic.cgi";
    public static String AREA_DATA_PORT = "8088";
    public static String MUSIC_CGI = "/cgi-bin/getMusic.cgi";
    /**
     * Each QUERY_AREA_* URL on ADDRESS has a *_LAN twin on HOSTADDRESS_MOBEL with the same areaid,
     * from 1 for the showroom to 4 for the show board.
     */
    public static String QUERY_AREA_SHOWROOM = "http://" + ADDRESS + ":" + Constants.PORT_WLAN + "/cgi-bin/getAreaDevice.cgi?areaid=1";
    public static String QUERY_AREA_WORKSHOP = "http://" + ADDRESS + ":" + Constants.PORT_WLAN + "/cgi-bin/getAreaDevice.cgi?areaid=2";
    public static String CGI_GET_TIMER_LIST = "/cgi-bin/getTimer.cgi";

    public static String CGI_TYDE_ID = "/cgi-bin/getTypeidDevice.cgi?devicetypeid=";
    public static final String DEVICE_LIST_CGI = "/cgi-bin/getTypeidDevice.cgi?devicetypeid=";
    public static final String LIGHT_LIST_CGI = "/cgi-bin/getTypeidDevice.cgi?devicetypeid=";

    public static String AREA_DATA_CGI = "/cgi-bin/getAreaDevice.cgi?areaid=";
    public static final String USER_LIST_CGI = "/cgi-bin/getUser.cgi";

    public static String QUERY_AREA_OFFICEROOM = "http://" + ADDRESS + ":" + Constants.PORT_WLAN + "/cgi-bin/getAreaDevice.cgi?areaid=3";
    public static String QUERY_AREA_SHOWBOARD = "http://" + ADDRESS + ":" + Constants.PORT_WLAN + "/cgi-bin/getAreaDevice.cgi?areaid=4";

    public static String QUERY_AREA_SHOWBOARD_LAN = "http://" + HOSTADDRESS_MOBEL + ":" + Constants.PORT_WLAN + "/cgi-bin/getAreaDevice.cgi?areaid=4";
    public static String QUERY_AREA_OFFICEROOM_LAN = "http://" + HOSTADDRESS_MOBEL + ":" + Constants.PORT_WLAN + "/cgi-bin/getAreaDevice.cgi?areaid=3";
    public static String QUERY_AREA_WORKSHOP_LAN = "http://" + HOSTADDRESS_MOBEL + ":" + Constants.PORT_WLAN + "/cgi-bin/getAreaDevice.cgi?areaid=2";
    public static String QUERY_AREA_SHOWROOM_LAN = "http://" + HOSTADDRESS_MOBEL + ":" + Constants.PORT_WLAN + "/cgi-bin/getAreaDevice.cgi?areaid=1";

    public static String FRAGMENT_BROADCAST = "com_cj_testsocket_Fragment_Broadcast";

    /**
     * The tordatia.outnet property replaces the whole prefix. The default ends in "imei=", so the
     * caller appends the identifier.
     */
    public static String OUT_NET = System.getProperty("tordatia.outnet", "http://203.0.113.4/api/?action=getip&imei=");
    public static String DEVICE_ID = "2588759";
    /**
     * CURTAIN_STATE and TIMER are the same URL, built from the same host and device id.
     */
    public static String CURTAIN_STATE = "http://" + ADDRESS + ":" + Constants.PORT_WLAN + "/cgi-bin/getDeviceState.cgi?deviceid=611";
    public static String TIMER = "http://" + ADDRESS + ":" + Constants.PORT_WLAN + "/cgi-bin/getDeviceState.cgi?deviceid=611";

    /**
     * GET_DETECTOR equals the ADDRESS base plus DETECTIOR_CGI with "1" appended.
     */
    public static String GET_DETECTOR = "http://" + ADDRESS + ":" + Constants.PORT_WLAN + "/cgi-bin/getDetector.cgi?areatype=1";
    public static String DETECTIOR_CGI = "/cgi-bin/getDetector.cgi?areatype=";

    /**
     * CURTAIN_LIST repeats DEVICE_CURTAIN, device type 5 on ADDRESS.
     */
    public static String CURTAIN_LIST = "http://" + ADDRESS + ":" + PORT_WLAN + "/cgi-bin/getTypeidDevice.cgi?devicetypeid=5";


    /*
     * 获得json数据;
     */
    public static String readFromInputStream(InputStream in) {
        // A reply longer than 1024 bytes takes several reads, and each chunk is appended to reply.
        byte[] inDatas = new byte[1024];
        String jsonDatas = null;
        int dataCount = 0;
        // Chunks gather across reads, so a frame split as "*JOYRILL*" then "OK#" comes back joined
        // as "*JOYRILL*OK#".
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try {
            // 读到帧尾'#'为止，对方关闭时返回已读到的部分，什么都没读到则返回null
            while ((dataCount = in.read(inDatas)) != -1) {
                reply.write(inDatas, 0, dataCount);
                // Only the last byte of each read is checked. A read of "...OK#*JOYRILL*AL" keeps
                // looping and blocks on the stream until a read ends in '#' or the stream ends,
                // and the result then holds both frames. With a 1024-byte buffer, read returns at
                // least one byte or -1, so dataCount - 1 is never negative here.
                if (inDatas[dataCount - 1] == '#') {
                    break;
                }
            }
            // The stream is left open for the caller, and the bytes are decoded with the platform
            // default charset.
            jsonDatas = reply.size() > 0 ? new String(reply.toByteArray()) : null;
            return jsonDatas;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return jsonDatas;
            } catch (Exception e1) {

            }
        }
        return null;
    }

}
