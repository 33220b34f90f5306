/*
 * Reads fields from server JSON with one shared Gson. field parses the body and picks a top-level
 * key, and getString and parseList turn that element into a string or a typed list. They answer ""
 * or null, rather than throwing, when the body or key does not fit.
 */
package cn.garlefen.eagleking.util;

import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.DoorBellBindUser;
import cn.garlefen.eagleking.bean.DoorBellUser;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.HelpBean;
import cn.garlefen.eagleking.bean.UserBean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 服务器返回的JSON解析
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static String getStatus(String body) {
        return getString(body, "status");
    }

    public static String getErrorMessage(String body) {
        return getString(body, "msg");
    }

    /**
     * UserBean comes from the nested user object. Account and password are not in the JSON and are
     * copied in from the request, and a missing user gives null.
     */
    public static UserBean parseUserBean(String account, String pwd, String body) {
        UserBean user = GSON.fromJson(field(body, "user"), UserBean.class);
        if (user != null) {
            user.setAccount(account);
            user.setPassword(pwd);
        }
        return user;
    }

    /**
     * Unlike the others, this maps the whole body rather than one field, then fills in the mobile
     * and password from the request.
     */
    public static DoorBellUser parseDoorBellUser(String mobile, String pwd, String body) {
        DoorBellUser user = GSON.fromJson(body, DoorBellUser.class);
        user.setAccount(mobile);
        user.setPassword(pwd);
        return user;
    }

    public static List<String> parseBoundUserIds(String body) {
        return parseList(body, "ids", new TypeToken<List<String>>() {
        }.getType());
    }

    public static List<DoorBellBindUser> parseBindUsers(String body) {
        return parseList(body, "users", new TypeToken<List<DoorBellBindUser>>() {
        }.getType());
    }

    public static List<DoorBellBean> parseDoorBellBeans(String body) {
        return parseList(body, "devices", new TypeToken<List<DoorBellBean>>() {
        }.getType());
    }

    public static List<GwellDeviceBean> parseCameras(String body) {
        return parseList(body, "cameras", new TypeToken<List<GwellDeviceBean>>() {
        }.getType());
    }

    public static List<HelpBean> parseHelpList(String body) {
        return parseList(body, "questions", new TypeToken<List<HelpBean>>() {
        }.getType());
    }

    /**
     * Malformed JSON, a null body, a body that is not an object, or an absent key all give null; a
     * JSON null value comes back as JsonNull.
     */
    private static JsonElement field(String body, String key) {
        try {
            JsonElement element = GSON.fromJson(body, JsonElement.class);
            return element != null && element.isJsonObject() ? ((JsonObject) element).get(key) : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String getString(String body, String key) {
        JsonElement value = field(body, key);
        // {"status":1} gives "1", while an object, array, null or missing status gives "".
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static <T> List<T> parseList(String body, String key, Type type) {
        JsonElement value = field(body, key);
        // Only an array is mapped. A missing key or any other value gives null, not an empty list,
        // so null here means no list was sent.
        return value != null && value.isJsonArray() ? GSON.<List<T>>fromJson(value, type) : null;
    }
}
