/*
 * Stand-in for the app's account and device cloud ("https://api.example"), which is not served:
 * the account paths that CloudApi calls and the doorbell cloud paths that DeviceManager names.
 * A small HTTP server on 127.0.0.1 with its state in memory. Settings (system properties):
 * server.accounts (account:password,...), server.doorbells (imei:anychatId,...), server.version,
 * server.codeTtl (seconds). The verification codes it "sends" are printed to stdout. The cameras
 * report to it: a camera is online when p2p.cameras lists it and p2p.offline does not.
 */
package cloud.standin;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class CloudServer {
    private static final String EMAIL = "[_a-zA-Z\\d\\-\\./]+@[_a-zA-Z\\d\\-]+(\\.[_a-zA-Z\\d\\-]+)+";
    private static final String PHONE = "^1[34578]\\d{9}$";
    private static final List<String> PARAM_KEYS = Arrays.asList("mode_push", "mode_sms", "mode_call", "mode_mms",
            "mode_message", "mode_incoming", "monitor", "mute", "sensor_push", "sensor_sms", "sensor_call",
            "sensor_mms", "sensor_alarm", "sensor_incoming");
    private static final int[] PARAM_DEFAULTS = {1, 0, 1, 1, 0, 0, 1, 0, 1, 0, 0, 1, 1, 0};

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final int version;
    private final long codeTtlMillis;
    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, List<Camera>> cameras = new HashMap<>();
    private final Map<String, Integer> doorBells = new HashMap<>();
    private final Map<String, DoorUser> doorUsers = new HashMap<>();
    private final List<Binding> bindings = new ArrayList<>();
    private final Map<String, Map<String, Integer>> params = new HashMap<>();
    private final Map<String, List<String>> commands = new HashMap<>();
    private final Set<Integer> pushStopped = new HashSet<>();
    private final List<Map<String, Object>> questions = new ArrayList<>();
    private int nextUid = 10001;
    private int nextDoorUserId = 501;

    static class Account {
        String password, uid, nickName, gid;
    }

    static class Camera {
        String userId, pwd, deviceName;
        int arm;
        boolean online;
    }

    static class DoorUser {
        int id;
        String token, mobile;
    }

    public static class Binding {
        public String imei, account, alias;
        public int uid, isDualCamera;
    }

    public CloudServer(int port) throws IOException {
        for (String entry : list(System.getProperty("server.accounts"))) {
            String[] pair = entry.split(":", 2);
            createAccount(pair[0], pair.length > 1 ? pair[1] : "");
        }
        for (String entry : list(System.getProperty("server.doorbells"))) {
            String[] pair = entry.split(":", 2);
            doorBells.put(pair[0], Integer.parseInt(pair[1]));
        }
        version = Integer.parseInt(System.getProperty("server.version", "1"));
        codeTtlMillis = Long.parseLong(System.getProperty("server.codeTtl", "300")) * 1000;
        question(100, "The doorbell is offline", "Check that the doorbell has power and that its network is up, then restart it from the doorbell screen.");
        question(101, "How do I add a doorbell?", "Open the doorbell list, tap add and enter the number on the doorbell's label and a name for it.");
        question(102, "How do I change my password?", "Open your account page, tap change password and enter the old and the new password.");
        question(103, "How do I add a camera?", "Open the camera function, tap add and enter the camera id, its password and a name.");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        CloudServer cloud = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        cloud.start();
        System.out.println("[cloud stand-in] listening on " + cloud.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public synchronized String codeSentTo(String account) {
        return codes.get(account);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<String> commands(String imei) {
        return new ArrayList<>(commands.containsKey(imei) ? commands.get(imei) : new ArrayList<String>());
    }

    public synchronized boolean pushStopped(int uid) {
        return pushStopped.contains(uid);
    }

    public synchronized List<Binding> bindings() {
        return new ArrayList<>(bindings);
    }

    private static boolean online(String cameraId) {
        for (String entry : list(System.getProperty("p2p.cameras")))
            if (entry.trim().startsWith(cameraId + ":")) return !list(System.getProperty("p2p.offline")).contains(cameraId);
        return false;
    }

    private static List<String> list(String value) {
        return value == null || value.trim().isEmpty() ? new ArrayList<String>() : Arrays.asList(value.split(","));
    }

    private void question(int number, String title, String content) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("number", number);
        item.put("title", title);
        item.put("content", content);
        questions.add(item);
    }

    private Account createAccount(String account, String password) {
        Account created = new Account();
        created.password = password;
        created.uid = String.valueOf(nextUid++);
        created.nickName = account;
        accounts.put(account, created);
        return created;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), in);
        parseForm(readBody(exchange.getRequestBody()), in);
        Map<String, Object> out;
        synchronized (this) {
            out = answer(exchange, exchange.getRequestURI().getPath(), in);
        }
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = gson.toJson(out).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream body = exchange.getResponseBody();
        body.write(bytes);
        body.close();
    }

    private Map<String, Object> answer(HttpExchange exchange, String path, Map<String, String> in) {
        String account = in.get("account");
        Account user = account == null ? null : accounts.get(account);
        switch (path) {
            case "/account/Register": {
                String code = codes.get(account);
                if (account == null || !(account.matches(EMAIL) || account.matches(PHONE))) return failure("011");
                if (user != null) return failure("002");
                if (code == null) return failure("005");
                if (System.currentTimeMillis() - codeTimes.get(account) > codeTtlMillis) return failure("004");
                if (!code.equals(in.get("code"))) return failure("003");
                if (in.get("password") == null || in.get("password").isEmpty()) return failure("001");
                codes.remove(account);
                return success("uid", createAccount(account, in.get("password")).uid);
            }
            case "/account/Login": {
                if (user == null) return failure("002");
                if (!Objects.equals(user.password, in.get("password"))) return failure("001");
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("account", account);
                bean.put("uid", user.uid);
                bean.put("gid", user.gid);
                bean.put("nick_name", user.nickName);
                return success("user", bean);
            }
            case "/account/SendCode": {
                if (user != null) return failure("008");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(account, code);
                codeTimes.put(account, System.currentTimeMillis());
                System.out.println("[cloud stand-in] code for " + account + ": " + code);
                return success(null, null);
            }
            case "/Account/UpdtePassword":
                if (user == null || !Objects.equals(user.password, in.get("oldpassword"))) return failure("002");
                user.password = in.get("newpassword");
                return success(null, null);
            case "/Account/InsertFeedBack": {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("account", account);
                item.put("phone", in.get("phone"));
                item.put("content", in.get("content"));
                feedback.add(item);
                return success(null, null);
            }
            case "/Account/UpdateName":
                if (user == null) return failure("002");
                user.nickName = in.get("nickname");
                return success(null, null);
            case "/Account/GetVersion":
                return success("version", version);
            case "/FbDevices/IsOpenCamera":
                if (user == null) return failure("002");
                while (user.gid == null) {
                    String gid = String.format("8%07d", random.nextInt(10000000));
                    if (!cameras.containsKey(gid)) {
                        user.gid = gid;
                        cameras.put(gid, new ArrayList<Camera>());
                    }
                }
                return success("cameraId", user.gid);
            case "/FbDevices/GetCamera": {
                List<Camera> list = user == null || user.gid == null ? new ArrayList<Camera>() : cameras.get(user.gid);
                for (Camera camera : list)
                    camera.online = online(camera.userId);
                return success("cameras", list);
            }
            case "/FbDevices/InsertCamera": {
                if (camera(in) != null) return failure("002");
                Camera camera = new Camera();
                camera.userId = in.get("userId");
                camera.pwd = in.get("pwd");
                camera.deviceName = in.get("deviceName");
                camera.arm = isNumber(in.get("arm")) ? Integer.parseInt(in.get("arm")) : 0;
                List<Camera> list = cameras.get(in.get("cameraId"));
                if (list == null) cameras.put(in.get("cameraId"), list = new ArrayList<>());
                list.add(camera);
                return success(null, null);
            }
            case "/FbDevices/UpdateCamera": {
                Camera camera = camera(in);
                if (camera == null) return failure("001");
                camera.deviceName = in.get("deviceName");
                return success(null, null);
            }
            case "/FbDevices/DelCamera": {
                Camera camera = camera(in);
                if (camera == null) return failure("001");
                cameras.get(in.get("cameraId")).remove(camera);
                return success("pwd", camera.pwd);
            }
            case "/FbDevices/UpdateCameraPwd": {
                Camera camera = camera(in);
                if (camera == null) return failure("001");
                if (!Objects.equals(camera.pwd, in.get("oldpwd"))) return failure("002");
                camera.pwd = in.get("newpwd");
                return success(null, null);
            }
            case "/Rollupcn/Login": {
                Account owner = accounts.get(in.get("mobile"));
                if (owner == null) return failure("002");
                if (!Objects.equals(owner.password, in.get("password"))) return failure("001");
                DoorUser doorUser = doorUsers.get(in.get("mobile"));
                if (doorUser == null) {
                    doorUser = new DoorUser();
                    doorUser.id = nextDoorUserId++;
                    doorUser.mobile = in.get("mobile");
                    doorUsers.put(doorUser.mobile, doorUser);
                }
                doorUser.token = UUID.randomUUID().toString().replace("-", "");
                pushStopped.remove(doorUser.id);
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + doorUser.token + "; Path=/");
                Map<String, Object> out = success("id", doorUser.id);
                out.put("token", doorUser.token);
                out.put("account", doorUser.mobile);
                out.put("devices", devicesOf(doorUser));
                return out;
            }
            case "/Rollupcn/Alias": {
                DoorUser doorUser = sessionUser(exchange);
                if (doorUser == null) return failure("100");
                Binding binding = binding(in.get("device"), doorUser.id);
                if (binding == null) return failure("001");
                if (in.get("alias") == null || in.get("alias").isEmpty()) {
                    bindings.remove(binding);
                } else {
                    binding.alias = in.get("alias");
                }
                return success(null, null);
            }
            case "/Rollupcn/Params": {
                String imei = in.get("imei");
                if (!isNumber(in.get("user_id")) || binding(imei, Integer.parseInt(in.get("user_id"))) == null) return failure("001");
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("status", "success");
                out.putAll(paramsOf(imei));
                return out;
            }
            case "/Rollupcn/Setting": {
                String imei = in.get("imei"), type = in.get("type"), value = in.get("value");
                if (!doorBells.containsKey(imei)) return failure("003");
                if ("command".equals(type)) {
                    if (!commands.containsKey(imei)) commands.put(imei, new ArrayList<String>());
                    commands.get(imei).add(value);
                } else if (PARAM_KEYS.contains(type) && isNumber(value)) {
                    paramsOf(imei).put(type, Integer.parseInt(value));
                } else {
                    return failure("001");
                }
                return success(null, null);
            }
            case "/Rollupcn/BoundUsers": {
                List<String> ids = new ArrayList<>();
                for (Binding binding : bindings) {
                    if (binding.imei.equals(in.get("imei"))) ids.add(String.valueOf(binding.uid));
                }
                return success("ids", ids);
            }
            case "/Rollupcn/StopSend": {
                DoorUser doorUser = doorUserById(in.get("uid"));
                if (doorUser == null || !doorUser.token.equals(exchange.getRequestHeaders().getFirst("token"))) return failure("001");
                pushStopped.add(doorUser.id);
                return success(null, null);
            }
            case "/FbDevices/GetCatEyes": {
                List<String> ids;
                try {
                    ids = gson.fromJson(in.get("ids"), new TypeToken<List<String>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    return failure("001");
                }
                List<Map<String, String>> users = new ArrayList<>();
                for (String id : ids == null ? new ArrayList<String>() : ids) {
                    DoorUser doorUser = doorUserById(id);
                    if (doorUser == null) continue;
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("account", doorUser.mobile);
                    item.put("uid", id);
                    users.add(item);
                }
                return success("users", users);
            }
            case "/FbDevices/InserCatEye": {
                String imei = in.get("deviceid");
                DoorUser doorUser = doorUserById(in.get("Uid"));
                if (!doorBells.containsKey(imei)) return failure("003");
                if (doorUser == null) return failure("001");
                if (binding(imei, doorUser.id) != null) return failure("002");
                Binding binding = new Binding();
                binding.imei = imei;
                binding.uid = doorUser.id;
                binding.account = account;
                binding.alias = in.get("alias");
                binding.isDualCamera = isNumber(in.get("isDualCamera")) ? Integer.parseInt(in.get("isDualCamera")) : 0;
                bindings.add(binding);
                return success(null, null);
            }
            case "/FbDevices/DeleteCatEye": {
                String uid = in.get("Uid");
                for (Binding binding : new ArrayList<>(bindings)) {
                    if (binding.imei.equals(in.get("deviceid")) && (String.valueOf(binding.uid).equals(uid) || uid != null && uid.equals(binding.account))) {
                        bindings.remove(binding);
                    }
                }
                return success(null, null);
            }
            case "/Account/ContrastCatEyes": {
                DoorUser doorUser = doorUsers.get(account);
                List<Map<String, Object>> devices = doorUser == null ? new ArrayList<Map<String, Object>>() : devicesOf(doorUser);
                Set<String> names = new HashSet<>();
                for (Map<String, Object> device : devices) names.add((String) device.get("device_name"));
                try {
                    List<Map<String, Object>> known = gson.fromJson(in.get("data"), new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
                    Set<String> differ = new HashSet<>(names);
                    for (Map<String, Object> device : known == null ? new ArrayList<Map<String, Object>>() : known) {
                        Object name = device.get("device_name");
                        if (!differ.remove(name)) differ.add(String.valueOf(name));
                    }
                    System.out.println("[cloud stand-in] " + account + ": " + differ.size() + " doorbells differ from the app's list");
                } catch (JsonSyntaxException e) {
                    return failure("001");
                }
                return success("devices", devices);
            }
            case "/Account/GetQuestion":
                return success("questions", questions);
            default:
                return null;
        }
    }

    private Map<String, Object> success(String key, Object value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "success");
        out.put("msg", "");
        if (key != null) out.put(key, value);
        return out;
    }

    private Map<String, Object> failure(String code) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "failure");
        out.put("msg", code);
        return out;
    }

    private Camera camera(Map<String, String> in) {
        List<Camera> list = cameras.get(in.get("cameraId"));
        for (Camera camera : list == null ? new ArrayList<Camera>() : list) {
            if (camera.userId.equals(in.get("userId"))) return camera;
        }
        return null;
    }

    private Binding binding(String imei, int uid) {
        for (Binding binding : bindings) {
            if (binding.imei.equals(imei) && binding.uid == uid) return binding;
        }
        return null;
    }

    private List<Map<String, Object>> devicesOf(DoorUser doorUser) {
        List<Map<String, Object>> devices = new ArrayList<>();
        for (Binding binding : bindings) {
            if (binding.uid != doorUser.id) continue;
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("device_name", binding.imei);
            device.put("alias", binding.alias);
            device.put("device_anychat_id", doorBells.get(binding.imei));
            devices.add(device);
        }
        return devices;
    }

    private Map<String, Integer> paramsOf(String imei) {
        Map<String, Integer> values = params.get(imei);
        if (values == null) {
            values = new LinkedHashMap<>();
            for (int i = 0; i < PARAM_KEYS.size(); i++) values.put(PARAM_KEYS.get(i), PARAM_DEFAULTS[i]);
            params.put(imei, values);
        }
        return values;
    }

    private DoorUser doorUserById(String id) {
        for (DoorUser doorUser : doorUsers.values()) {
            if (String.valueOf(doorUser.id).equals(id)) return doorUser;
        }
        return null;
    }

    private DoorUser sessionUser(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (!"session".equals(pair[0]) || pair.length < 2) continue;
            for (DoorUser doorUser : doorUsers.values()) {
                if (pair[1].equals(doorUser.token)) return doorUser;
            }
        }
        return null;
    }

    private static boolean isNumber(String value) {
        return value != null && value.matches("-?\\d{1,9}");
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            into.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
    }
}
