/*
 * Fetches device, user, scene, media, detector and timer data from an HTTP service that answers in
 * JSON, and maps each answer onto lists of beans or a single value. Each public static method
 * builds a URL, either from an ip, a port, a CGI path and an optional trailing argument or from
 * strings the caller passes, then sends one blocking GET through a fresh DefaultHttpClient and
 * parses the body text as a JSON array or object. Transport and parse errors are caught and
 * printed, and each method then returns null, a partly filled list or a bean with unset fields.
 * Five methods store their result in a static field before returning it, so that field holds
 * whatever the latest call of that method built. The methods keep no other state between calls and
 * need no particular call order.
 */
package com.tordatia.home.myutils;

import android.content.Context;
import android.util.Log;

import com.tordatia.home.bean.CurtainBean;
import com.tordatia.home.bean.Detector;
import com.tordatia.home.bean.Device;
import com.tordatia.home.bean.LightBean;
import com.tordatia.home.dao.domain.Lock;
import com.tordatia.home.bean.ModelBean;
import com.tordatia.home.bean.MusicBean;
import com.tordatia.home.bean.OutletBean;
import com.tordatia.home.bean.TVBoxBean;
import com.tordatia.home.bean.Timerbean;
import com.tordatia.home.bean.User;
import com.tordatia.home.dao.domain.Outlet;
import com.tordatia.home.dao.domain.SmartLights;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the methods directly on the class without creating an
 * instance.
 */
public class QueryUtil
{
    private static Context context;
    /**
     * Log tag for the methods that pass TAG; other methods pass the literal "QueryUtil",
     * "QureryUtil" or an empty tag, so filtering logs on this value alone shows only part of the
     * output.
     */
    private static String TAG = "QueryUtil";
    private static List<Device> deviceList;
    /**
     * Filled by getTVDeatil, which assigns a new list at the start of each call and then adds to
     * it in place; the value returned is this same list.
     */
    private static List<Map<String, String>> TVDeatil;
    /**
     * Filled by getBoxDetail in the same way: a new list is assigned on each call, filled in place
     * and returned.
     */
    private static List<TVBoxBean> boxList;
    private static List<LightBean> list;
    private static LightBean light;
    private static List<CurtainBean> curtainState;
    private static List<LightBean> AreaOfficeLightList;
    /**
     * Filled by getOutletList, which assigns a new list on each call and returns this field, so it
     * holds the result of the most recent call, including a partial one.
     */
    private static List<OutletBean> outletList;
    /**
     * Assigned and filled only by getModelControl; getModelControlList declares a local list with
     * the same name, so it leaves this field untouched.
     */
    private static List<ModelBean> modelList;
    /**
     * Filled by getDetectorList, which assigns a new list on each call and returns this field even
     * when parsing stops early.
     */
    private static List<Detector> detectorList;

    /*  获取插座返回的信息（最后一个元素不解析）*/
    public static List<Outlet> getOutlet(String ip, String port, String cgi, String type)
    {
        List<Outlet> list = new ArrayList<Outlet>();
        HttpClient hc = new DefaultHttpClient();
        String url = "http://" + ip + ":" + port + cgi + type;
        HttpGet hg = new HttpGet(url);
        try
        {
            // execute blocks until the server answers or the connection fails; on Android a
            // network call like this must run off the main thread.
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            // The body must be a top-level JSON array; a JSON object or plain text throws
            // JSONException here and the method ends up returning null.
            JSONArray jsonarray = new JSONArray(content);
            // Example: an array of 4 objects gives indices 0, 1 and 2. An empty array makes the
            // bound -1, so the loop is skipped and an empty list is returned rather than null.
            for (int i = 0; i < jsonarray.length() - 1; i++)
            {
                JSONObject json = jsonarray.getJSONObject(i);
                Outlet outlet = new Outlet();
                // A missing "State" key and an explicit JSON null are both recorded as "0"; any
                // other value is stored as its string form, so a numeric 1 becomes "1".
                if (json.isNull("State"))
                {
                    outlet.setDevice_state("0");
                }
                if (!json.isNull("State"))
                {
                    outlet.setDevice_state(json.getString("State"));
                }
                // AreaID, ID, DeviceName and DeviceTypeID are required: if any is missing,
                // getString throws, the whole list built so far is dropped and null is returned.
                outlet.setDevice_area(json.getString("AreaID"));
                outlet.setDevice_id(json.getString("ID"));
                outlet.setDevice_name(json.getString("DeviceName"));
                outlet.setDevice_type(json.getString("DeviceTypeID"));
                list.add(outlet);
            }
            return list;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Reached only after one of the catches above, so null here means the request or the
        // parsing failed, while an empty list means the array held at most one element.
        return null;
    }

    /*  获取灯光返回的信息 */
    public static List<SmartLights> getLight(String ip, String port, String cgi, String type)
    {
        // Parses the same element layout as getOutlet except that AreaID is not read, so a
        // response without AreaID still parses here.
        List<SmartLights> list = new ArrayList<SmartLights>();
        HttpClient hc = new DefaultHttpClient();
        String url = "http://" + ip + ":" + port + cgi + type;
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray jsonarray = new JSONArray(content);
            // As in getOutlet, the last array element is left out: for 2 elements only index 0 is
            // parsed, and for 1 element the result is an empty list.
            for (int i = 0; i < jsonarray.length() - 1; i++)
            {
                JSONObject json = jsonarray.getJSONObject(i);
                SmartLights light = new SmartLights();
                if (json.isNull("State"))
                {
                    light.setDevice_state("0");
                }
                if (!json.isNull("State"))
                {
                    light.setDevice_state(json.getString("State"));
                }
                // ID, DeviceName and DeviceTypeID must each be present; one missing key in any
                // element turns the whole result into null.
                light.setDevice_id(json.getString("ID"));
                light.setDevice_name(json.getString("DeviceName"));
                light.setDevice_type(json.getString("DeviceTypeID"));
                list.add(light);
            }
            return list;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /*  获取智能灯返回的信息 */
    public static List<SmartLights> getSmartLights(String ip, String port, String cgi, String type)
    {
        // Builds the URL, skips the last element, defaults State to "0" and reads the same three
        // keys exactly as the four-argument getLight, so both produce identical lists for the same
        // response.
        List<SmartLights> list = new ArrayList<SmartLights>();
        HttpClient hc = new DefaultHttpClient();
        String url = "http://" + ip + ":" + port + cgi + type;
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray jsonarray = new JSONArray(content);
            // The bound excludes the final element; an array of n objects yields n - 1 lights, and
            // 0 lights when n is 0 or 1.
            for (int i = 0; i < jsonarray.length() - 1; i++)
            {
                JSONObject json = jsonarray.getJSONObject(i);
                SmartLights light = new SmartLights();
                if (json.isNull("State"))
                {
                    light.setDevice_state("0");
                }
                if (!json.isNull("State"))
                {
                    light.setDevice_state(json.getString("State"));
                }
                light.setDevice_id(json.getString("ID"));
                light.setDevice_name(json.getString("DeviceName"));
                light.setDevice_type(json.getString("DeviceTypeID"));
                list.add(light);
            }
            return list;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /*  获取门锁的返回结果 */
    public static List<Lock> getLockList(String ip, String port, String cgi, String type)
    {
        // Lock entries carry no State; only ID, DeviceName and DeviceTypeID are read, and each of
        // them must be present.
        List<Lock> list = new ArrayList<Lock>();
        HttpClient hc = new DefaultHttpClient();
        String url = "http://" + ip + ":" + port + cgi + type;
        // Logs the full request URL at debug level before the request is sent, so it appears even
        // when the request then fails.
        Log.d(TAG, "List<Lock> URL :" + url);
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray jsonarray = new JSONArray(content);
            // For 5 lock objects, indices 0 to 3 are mapped and the fifth object is ignored.
            for (int i = 0; i < jsonarray.length() - 1; i++)
            {
                JSONObject json = jsonarray.getJSONObject(i);
                Lock lock = new Lock();
                lock.setDevice_id(json.getString("ID"));
                lock.setDevice_name(json.getString("DeviceName"));
                lock.setDevice_type(json.getString("DeviceTypeID"));
                list.add(lock);
            }
            // Logs the list only on success; every failure path leaves this line unreached and
            // returns null.
            Log.d(TAG, list.toString());
            return list;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            Log.d(TAG, "Json解析出错啦");
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /*  根据url获取灯光设备列表，出错时返回已解析的部分 */
    public static List<Device> getLight(String url)
    {
        // The list exists before the try block, so objects mapped before an exception stay in the
        // result.
        List<Device> list = new ArrayList<Device>();
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray jsonarray = new JSONArray(content);
            // Only elements 0 to length - 2 are read; an array of 3 objects yields at most 2
            // devices.
            for (int i = 0; i < jsonarray.length() - 1; i++)
            {
                JSONObject json = jsonarray.getJSONObject(i);
                Device light = new Device();
                // Unlike the Outlet and SmartLights parsers, a missing or null State is not
                // replaced with "0", so the Device keeps whatever its default state is.
                if (!json.isNull("State"))
                {
                    light.setState(json.getString("State"));
                }
                light.setAreaID(json.getString("AreaID"));
                light.setID(json.getString("ID"));
                light.setDeviceTypeID(json.getString("DeviceTypeID"));
                light.setDeviceName(json.getString("DeviceName"));
                list.add(light);
            }
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        Log.d("LightBean", list.toString());
        Log.d("LightBean", "list大少" + list.size());
        // Always returns a non-null list: empty after a transport failure, partial after a parse
        // failure midway, full otherwise.
        return list;
    }

    /*
      根据传进来的ip  端口号 path  位置信息路径获取设备数据
    */
    public static List<Device> getDevice_List(String ip, String port, String cgi, String id)
    {
        List<Device> list = new ArrayList<Device>();
        HttpClient hc = new DefaultHttpClient();
        String uri = "http://" + ip + ":" + port + cgi + id;
        // The URL and the raw body are logged at error level even on success.
        Log.e(TAG, " get Light url ： " + uri);
        HttpGet hg = new HttpGet(uri);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            Log.e(TAG, "  Light list ： " + content.toString());
            JSONArray jsonarray = new JSONArray(content);
            // Skips the final element like the other list parsers; for 4 objects, 3 devices at
            // most.
            for (int i = 0; i < jsonarray.length() - 1; i++)
            {
                JSONObject json = jsonarray.getJSONObject(i);
                Device light = new Device();
                if (!json.isNull("State"))
                {
                    light.setState(json.getString("State"));
                }
                light.setAreaID(json.getString("AreaID"));
                light.setID(json.getString("ID"));
                light.setDeviceTypeID(json.getString("DeviceTypeID"));
                light.setDeviceName(json.getString("DeviceName"));
                list.add(light);
            }
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.d("LightBean", list.toString());
        Log.d("LightBean", "list大少" + list.size());
        // Returns the list in every case, never null; after a JSONException it holds the devices
        // mapped before the failing element.
        return list;
    }

    /*  根据url  解析json数据，获取插座列表 */
    public static List<OutletBean> getOutletList(String url)
    {
        outletList = new ArrayList<OutletBean>();
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray jsonArray = new JSONArray(content);
            // The last element is excluded, so a response of 3 outlets gives a list of 2.
            for (int i = 0; i < jsonArray.length() - 1; i++)
            {
                JSONObject json = jsonArray.getJSONObject(i);
                OutletBean outlet = new OutletBean();
                outlet.setAreaID(json.getString("AreaID"));
                outlet.setID(json.getString("ID"));
                outlet.setDeviceName(json.getString("DeviceName"));
                outlet.setDeviceTypeID(json.getString("DeviceTypeID"));
                // State is copied only when present and not null; otherwise the OutletBean keeps
                // its own default.
                if (!json.isNull("State"))
                {
                    outlet.setState((json.getString("State")));
                }
                // Every parsed outlet starts with status false, whatever its State value.
                outlet.setStatus(false);
                outletList.add(outlet);
            }
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            Log.d("QueryUtil", "json 解析出错啦 ！！");
            e.printStackTrace();
        }
        Log.d("QueryUtil", "outletList列表 ：" + outletList.toString());
        // Returns the static field, so callers get the same list object that the next call will
        // replace; after an error it holds whatever was added before the failure.
        return outletList;
    }

    /*
       查找 Area 区域得到设备数据
    */
    public static List<Device> getDeviceFromArea(String url)
    {
        // This local list shadows the static field of the same name, so the static field is not
        // changed here.
        List<Device> deviceList = new ArrayList<Device>();
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            System.out.println("\ufffd\ufffd\ufffd\u0635\ufffdJSON\ufffd\ufffd\ufffd \ufffd\ufffd========>" + content);
            JSONArray jsonArray = new JSONArray(content);
            // Unlike the methods above, every element is parsed, including the last: 3 objects
            // give 3 devices.
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject json = jsonArray.getJSONObject(i);
                Device device = new Device();
                device.setAreaID(json.getString("AreaID"));
                device.setID(json.getString("ID"));
                device.setDeviceName(json.getString("DeviceName"));
                device.setDeviceTypeID(json.getString("DeviceTypeID"));
                // The two checks are exclusive and exactly one runs: State is copied when present,
                // otherwise it is set to "0".
                if (!json.isNull("State"))
                {
                    device.setState(json.getString("State"));
                }
                if (json.isNull("State"))
                {
                    device.setState("0");
                }
                deviceList.add(device);
            }
            // Returned only when every element parsed; any exception leads to the null at the end
            // instead of a partial list.
            return deviceList;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            System.out.println("\ufffd\u8c78\ufffd\ufffd\u046f\ufffd\ufffdJson\ufffd\ufffd\u077d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd======");
            e.printStackTrace();
        }
        return null;
    }

    /*
       查找 Area 区域得到设备数据
    */
    public static List<Device> getDeviceFromArea1(String url)
    {
        List<Device> list = new ArrayList<Device>();
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            System.out.println("\ufffd\ufffd\ufffd\u0635\ufffdJSON\ufffd\ufffd\ufffd \ufffd\ufffd========>" + content);
            JSONArray jsonArray = new JSONArray(content);
            // All elements are read, with no skipped last element.
            for (int i = 0; i < jsonArray.length(); i++)
            {
                Device device = new Device();
                JSONObject json = jsonArray.getJSONObject(i);
                device.setAreaID(json.getString("AreaID"));
                device.setID(json.getString("ID"));
                device.setDeviceName(json.getString("DeviceName"));
                device.setDeviceTypeID(json.getString("DeviceTypeID"));
                if (!json.isNull("State"))
                {
                    device.setState(json.getString("State"));
                }
                // Short-circuit evaluation means getString runs only when State is present.
                // Example: State "1" stays "1", State "0" is set to "0" again, and a missing State
                // becomes "0".
                if (json.isNull("State") || json.getString("State").equals("0"))
                {
                    device.setState("0");
                }
                list.add(device);
            }
            return list;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            System.out.println("\ufffd\u8c78\ufffd\ufffd\u046f\ufffd\ufffdJson\ufffd\ufffd\u077d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd======");
            e.printStackTrace();
        }
        return null;
    }

    /*  通过网络传参和CGI进行网络请求，即可获取用户信息,并将用户信息转化为json数据解析，最终返回为List集合对象*/
    public static List<User> getUser(String ip, String port, String cgi)
    {
        // No list is created until a response exists; any failure returns null.
        HttpClient hc = new DefaultHttpClient();
        String url = "http://" + ip + ":" + port + cgi;
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            // execute returns a response or throws, so this check passes whenever the request
            // completes.
            if (hr != null)
            {
                List<User> result = new ArrayList<User>();
                String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
                /*解析用户名的json数据*/
                JSONObject object = new JSONObject(content);
                // The body must be a JSON object with a "user" array, for example
                // {"user":[{"user1":..,"password1":..},{...},{...}]}.
                JSONArray array = object.getJSONArray("user");
                Log.d(TAG, "array  : " + array.length());
                /************************依次取出集合中的三个用户************************/
                JSONObject object_user1 = array.getJSONObject(0);
                User user1 = new User();
                String u1 = object_user1.getString("user1");
                if (u1 == null)
                {
                    user1.setUser("");
                } else
                {
                    user1.setUser(u1);
                }
                // Each entry uses keys numbered by its position: entry 0 needs user1 and
                // password1, entry 1 needs user2 and password2, and entry 2 needs user3 and
                // password3. A missing key aborts the whole method.
                user1.setPassword(object_user1.getString("password1"));

                JSONObject object_user2 = array.getJSONObject(1);
                User user2 = new User();
                String u2 = object_user2.getString("user2");
                if (u2 == null)
                {
                    user2.setUser("");
                } else
                {
                    user2.setUser(u2);
                }
                user2.setPassword(object_user2.getString("password2"));

                JSONObject object_user3 = array.getJSONObject(2);
                User user3 = new User();
                String u3 = object_user3.getString("user3");
                if (u3 == null)
                {
                    user3.setUser("");
                } else
                {
                    user3.setUser(u3);
                }
                user3.setPassword(object_user3.getString("password3"));
                // Users are added in array order, so index 0 of the result always comes from the
                // first array entry.
                result.add(user1);
                result.add(user2);
                result.add(user3);
                return result;
            }
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            Log.d(TAG, "json解析出错");
            e.printStackTrace();
        }
        return null;
    }

    /*
       根据设备的型号，查询到设备了列表
    */
    public static List<Device> getDevicesByTypeID(String ip, String port, String cgi, String typeid)
    {
        List<Device> list = new ArrayList<Device>();
        HttpClient hc = new DefaultHttpClient();
        // typeid is appended directly to cgi, so cgi must end with whatever query prefix the type
        // filter needs.
        String url = "http://" + ip + ":" + port + cgi + typeid;
        Log.d("QueryUtil", "灯光查找 URL  ： " + url);
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            System.out.println("列表内容 ： " + content);
            JSONArray jsonArray = new JSONArray(content);
            // Reads every element, with the same State rule as getDeviceFromArea1: missing or "0"
            // gives "0", and any other value is kept.
            for (int i = 0; i < jsonArray.length(); i++)
            {
                Device device = new Device();
                JSONObject json = jsonArray.getJSONObject(i);
                device.setAreaID(json.getString("AreaID"));
                device.setID(json.getString("ID"));
                device.setDeviceName(json.getString("DeviceName"));
                device.setDeviceTypeID(json.getString("DeviceTypeID"));
                if (!json.isNull("State"))
                {
                    device.setState(json.getString("State"));
                }
                if (json.isNull("State") || json.getString("State").equals("0"))
                {
                    device.setState("0");
                }
                list.add(device);
            }
            // Returns the full list only on success; a missing required key in any element gives
            // null instead.
            return list;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            System.out.println("json解析粗错啦！！");
            e.printStackTrace();
        }
        return null;
    }

    /*
    *  请求区域数据，根据当前区域码获取数据
    */
    public static List<Device> getAreaData(String cgi, String ip, String port, String area)
    {
        List<Device> list = new ArrayList<Device>();
        HttpClient hc = new DefaultHttpClient();
        String url = "http://" + ip + ":" + port + cgi + area;
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            System.out.println("列表内容 ： " + content);
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                Device device = new Device();
                JSONObject json = jsonArray.getJSONObject(i);
                device.setAreaID(json.getString("AreaID"));
                device.setID(json.getString("ID"));
                device.setDeviceName(json.getString("DeviceName"));
                device.setDeviceTypeID(json.getString("DeviceTypeID"));
                if (!json.isNull("State"))
                {
                    device.setState(json.getString("State"));
                }
                // Example: State "2" is kept, while JSON null becomes "0"; getString is not called
                // on a null State because of the short-circuit.
                if (json.isNull("State") || json.getString("State").equals("0"))
                {
                    device.setState("0");
                }
                list.add(device);
            }
            // Success returns all devices; every failure returns null.
            return list;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            System.out.println("\ufffd\u8c78\ufffd\ufffd\u046f\ufffd\ufffdJson\ufffd\ufffd\u077d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd======");
            e.printStackTrace();
        }
        return null;
    }

    /*  查询当前区域的设备信息  */
    public static List<Device> getLightFromArea(String url)
    {
        List<Device> areaDeviceList = new ArrayList<Device>();
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            System.out.println("返回的内容>" + content);
            JSONArray jsonArray = new JSONArray(content);
            // All elements are parsed, and State is either copied or set to "0", the same as in
            // getDeviceFromArea.
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject json = jsonArray.getJSONObject(i);
                Device device = new Device();
                device.setAreaID(json.getString("AreaID"));
                device.setID(json.getString("ID"));
                device.setDeviceName(json.getString("DeviceName"));
                device.setDeviceTypeID(json.getString("DeviceTypeID"));
                if (!json.isNull("State"))
                {
                    device.setState(json.getString("State"));
                }
                if (json.isNull("State"))
                {
                    device.setState("0");
                }
                areaDeviceList.add(device);
            }
            // Null on any failure, never a partial list.
            return areaDeviceList;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            System.out.println("JSON解析粗错啦======");
            Log.d("QueryUtil", "JSON解析粗错啦======");
            e.printStackTrace();
        }
        return null;
    }

    //得到所有窗帘的信息
    public static List<Device> getDeviceList(String url)
    {
        List<Device> deviceList = new ArrayList<Device>();
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            System.out.println("\ufffd\ufffd\ufffd\ufffd\u0635\ufffdJSON\ufffd\ufffd\ufffd \ufffd\ufffd========>"
                    + content);
            JSONArray jsonArray = new JSONArray(content);
            // Skips the final element; a response of 4 objects gives 3 devices.
            for (int i = 0; i < jsonArray.length() - 1; i++)
            {
                JSONObject json = jsonArray.getJSONObject(i);
                Device device = new Device();
                device.setAreaID(json.getString("AreaID"));
                device.setID(json.getString("ID"));
                device.setDeviceName(json.getString("DeviceName"));
                device.setDeviceTypeID(json.getString("DeviceTypeID"));
                // A missing State leaves the Device's default untouched; it is not set to "0"
                // here.
                if (!json.isNull("State"))
                {
                    device.setState(json.getString("State"));
                }
                deviceList.add(device);
            }
            Log.i("QueryUtil", "窗帘列表 ： " + deviceList.toString());
            return deviceList;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            Log.d("", "json 解析出错啦！！！");
            e.printStackTrace();
        }
        // Returned only after an exception, so a null result means failure and an empty list means
        // a response of at most one element.
        return null;
    }

    //场景列表模式信息
    public static List<ModelBean> getModelControlList(String ip, String port, String cgi)
    {
        // This local list shadows the static field, so the static field is left unchanged here.
        List<ModelBean> modelList = new ArrayList<ModelBean>();
        HttpClient hc = new DefaultHttpClient();
        String str = "http://" + ip + ":" + port + cgi;
        HttpGet hg = new HttpGet(str);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray array = new JSONArray(content);
            // Every scene object must carry SceneID, SceneName, SceneDisplayName, SceneDelay,
            // Index and IsSecvice; a missing key stops the loop with a JSONException.
            for (int i = 0; i < array.length(); i++)
            {
                ModelBean bean = new ModelBean();
                JSONObject object = array.getJSONObject(i);
                bean.setSceneID(object.getString("SceneID"));
                bean.setSceneName(object.getString("SceneName"));
                bean.setSceneDisplayName(object.getString("SceneDisplayName"));
                bean.setSceneDelay(object.getString("SceneDelay"));
                bean.setEnabled(object.getString("SceneDelay"));
                bean.setIndex(object.getString("Index"));
                bean.setIsService(object.getString("IsSecvice"));
                modelList.add(bean);
            }
            System.out.println("================modelList :" + modelList.toString());
            return modelList;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            System.out.println("\ufffd\u8c78\ufffd\ufffd\u046f\ufffd\ufffdJson\ufffd\ufffd\u077d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd======");
            e.printStackTrace();
        }
        // Unlike getModelControl, the list is returned after a failure too: empty if the request
        // or the array parse failed, partial if an element was missing a key. It is never null.
        return modelList;
    }

    //解析出的json数据，返回List集合
    public static List<Map<String, String>> getTVDeatil(String url)
    {
        // Assigns a new list to the static field before the request, so a failed call still
        // replaces the previous result with an empty or partial list.
        TVDeatil = new ArrayList<Map<String, String>>();
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray array = new JSONArray(content);
            for (int x = 0; x < array.length(); x++)
            {
                JSONObject json = array.getJSONObject(x);
                // Each command becomes one map keyed ID, DeviceID, CommandName, CommandValue and
                // CommandTypeID, and all five keys must be present in the JSON object.
                Map<String, String> map = new HashMap<String, String>();
                map.put("ID", json.getString("ID"));
                map.put("DeviceID", json.getString("DeviceID"));
                map.put("CommandName", json.getString("CommandName"));
                map.put("CommandValue", json.getString("CommandValue"));
                map.put("CommandTypeID", json.getString("CommandTypeID"));
                map.put("ID", json.getString("ID"));
                TVDeatil.add(map);
            }
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            Log.d("QureryUtil", "json 解析出错啦 ！");
            e.printStackTrace();
        }
        // Returns the static list in every case, never null.
        return TVDeatil;
    }

    //解析机顶盒的Json数据
    public static List<TVBoxBean> getBoxDetail(String url)
    {
        // Same flow as getTVDeatil, but each command maps onto a TVBoxBean and also requires
        // CommandDisplayName.
        boxList = new ArrayList<TVBoxBean>();
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(url);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray array = new JSONArray(content);
            for (int x = 0; x < array.length(); x++)
            {
                JSONObject json = array.getJSONObject(x);
                TVBoxBean bean = new TVBoxBean();
                bean.setID(json.getString("ID"));
                bean.setDeviceID(json.getString("DeviceID"));
                bean.setCommandName(json.getString("CommandName"));
                bean.setCommandValue(json.getString("CommandValue"));
                bean.setCommandTypeID(json.getString("CommandTypeID"));
                bean.setCommandDisplayName(json.getString("CommandDisplayName"));
                boxList.add(bean);
            }
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            Log.d("QureryUtil", "json 解析出错啦 ！");
            e.printStackTrace();
        }
        // Never null; the static list is returned even when parsing stopped partway.
        return boxList;
    }

    //获取音乐列表的数据
    public static List<MusicBean> getMusicList(String ip, String port, String cgi)
    {
        HttpClient hc = new DefaultHttpClient();
        String uri = "http://" + ip + ":" + port + cgi;
        HttpGet hg = new HttpGet(uri);
        // Created before the try block, so the method can return it after any failure.
        List<MusicBean> list = new ArrayList<MusicBean>();
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            // The body must be a JSON object with a "music" array whose entries each have a "name"
            // key, for example {"music":[{"name":"a"},{"name":"b"}]} gives two MusicBeans.
            JSONArray array = new JSONObject(content).getJSONArray("music");
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject objectMusic = array.getJSONObject(i);
                MusicBean music = new MusicBean();
                music.setName(objectMusic.getString("name"));
                list.add(music);
            }
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            System.out.println("json解析出错了");
            e.printStackTrace();
        }
        System.out.println("音乐信息 : " + list.toString());
        // Always non-null: empty after a request failure, partial if an entry lacks "name".
        return list;
    }

    //获取音乐列表的数据
    public static List<MusicBean> getMusicList(String uri)
    {
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(uri);
        List<MusicBean> list = new ArrayList<MusicBean>();
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray array = new JSONObject(content).getJSONArray("music");
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject objectMusic = array.getJSONObject(i);
                MusicBean music = new MusicBean();
                music.setName(objectMusic.getString("name"));
                list.add(music);
            }
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            System.out.println("json解析出错了");
            e.printStackTrace();
        }
        System.out.println("音乐信息 : " + list.toString());
        // Never null, for the same reasons as the other overload.
        return list;
    }

    //场景列表模式信息
    public static List<ModelBean> getModelControl(String str)
    {
        // Parses the same scene keys as getModelControlList, but stores the list in the static
        // field.
        modelList = new ArrayList<ModelBean>();
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(str);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++)
            {
                ModelBean bean = new ModelBean();
                JSONObject object = array.getJSONObject(i);
                bean.setSceneID(object.getString("SceneID"));
                bean.setSceneName(object.getString("SceneName"));
                bean.setSceneDisplayName(object.getString("SceneDisplayName"));
                bean.setSceneDelay(object.getString("SceneDelay"));
                bean.setEnabled(object.getString("SceneDelay"));
                bean.setIndex(object.getString("Index"));
                bean.setIsService(object.getString("IsSecvice"));
                modelList.add(bean);
            }
            System.out.println("================modelList :" + modelList.toString());
            return modelList;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            System.out.println("设备查询的Json数据解析出错啦======");
            e.printStackTrace();
        }
        // Returns null on failure even though the static field keeps any scenes added before the
        // error.
        return null;
    }

    //得到设备各个设备的状态
    public static CurtainBean getState(String url)
    {
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(url);
        // The bean exists before the request, so every path returns it; after a failure its status
        // is simply never set.
        CurtainBean bean = new CurtainBean();
        try
        {
            HttpResponse hr = hc.execute(hg);
            // No charset is passed, so the text is decoded with the charset the response declares,
            // or the library default when none is declared, rather than UTF-8 as in the other
            // methods.
            String content = EntityUtils.toString(hr.getEntity());
            JSONArray array = new JSONArray(content);
            // Only the first element is read. An empty array throws JSONException, and the bean
            // comes back without a status.
            JSONObject object = array.getJSONObject(0);
            bean.setStatus(object.getString("State"));
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return bean;
    }

    //查询探测器设备列表返回的结果
    public static List<Detector> getDetectorList(String cgi, String ip, String port, String area)
    {
        HttpClient hc = new DefaultHttpClient();
        String uri = "http://" + ip + ":" + port + cgi + area;
        HttpGet hg = new HttpGet(uri);
        // Assigned before the request, so the static field is reset even when the call fails.
        detectorList = new ArrayList<Detector>();
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++)
            {
                Detector detector = new Detector();
                JSONObject json = array.getJSONObject(i);
                detector.setId(json.getString("ID"));
                detector.setAreaType(json.getString("AreaType"));
                detector.setSecurityType(json.getString("SecurityType"));
                detector.setName(json.getString("Name"));
                // State is required here: a detector object without it throws and ends the loop,
                // leaving only the detectors already added.
                detector.setState(json.getString("State"));
                detectorList.add(detector);
            }
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            Log.d(TAG, "json解析粗错啦！！");
            e.printStackTrace();
        }
        // Returns the static list whether or not parsing finished.
        return detectorList;
    }

    //得到定时器列表，出错时返回null
    public static List<Timerbean> getTimerList(String ip, String port, String cgi)
    {
        String str = "http://" + ip + ":" + port + cgi;
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(str);
        List<Timerbean> list = new ArrayList<Timerbean>();
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity(), "UTF-8");
            JSONArray array = new JSONArray(content);
            // Each timer needs all nine keys, from ID to State; any missing key sends control to
            // the JSONException catch.
            for (int i = 0; i < array.length(); i++)
            {
                Timerbean timer = new Timerbean();
                JSONObject json = array.getJSONObject(i);
                timer.setID(json.getString("ID"));
                timer.setType(json.getString("Type"));
                timer.setFunctionID(json.getString("FunctionID"));
                timer.setName(json.getString("Name"));
                timer.setEnabled(json.getString("Enabled"));
                timer.setExecStyle(json.getString("ExecStyle"));
                timer.setExecDate(json.getString("ExecDate"));
                timer.setExecTime(json.getString("ExecTime"));
                timer.setState(json.getString("State"));
                list.add(timer);
                // Logs the whole list after each addition, so n timers produce n log lines, the
                // last of them holding all n.
                Log.d(TAG, "Timer列表信息 ： " + list.toString());
            }
            // The full list is returned only when every timer parsed.
            return list;
        } catch (ClientProtocolException e)
        {
            Log.d(TAG, "json解析粗错啦！！");
            e.printStackTrace();
            // The list is set to null in each catch so that a failure never hands back a partial
            // list.
            list = null;
        } catch (IOException e)
        {
            Log.d(TAG, "json解析粗错啦！！");
            e.printStackTrace();
            list = null;
        } catch (JSONException e)
        {
            Log.d(TAG, "json解析粗错啦！！");
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /*
    传进来的参数有cgi  位置信息   地址    根据地址获取Json数据，并将数据解析，返回数据*/
    public static String getDeviceStatus(String cgi, String deviceId)
    {
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(cgi + deviceId);
        try
        {
            HttpResponse hr = hc.execute(hg);
            String content = EntityUtils.toString(hr.getEntity());
            JSONArray array = new JSONArray(content);
            // Only the first object's State is returned; an empty array or a missing State key
            // leads to null.
            JSONObject json = array.getJSONObject(0);
            return json.getString("State");
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            Log.d(TAG, "Json 解析出错啦！！");
            e.printStackTrace();
        }
        // Null means the request failed or the body did not hold an array whose first object has a
        // State.
        return null;
    }
}
