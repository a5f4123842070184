// Stand-in for the shop server (fenbao_test/index.php), which can't be had here: a small working
// replacement on the JDK's HTTP server. Its state lives in memory, seeded from seed.txt beside this
// file; the seed images and the uploaded photos are served under fenbao_test/ as well.
// Run it alone from the project root: java stubs/shop/ShopServer.java [port]
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
    static final Path DIR = Paths.get("stubs", "shop");
    static final int PAGE_SIZE = 3;
    static final List<String> PHOTO_KINDS = Arrays.asList("take_img", "take_goods_img", "supplement_img");

    final HttpServer http;
    final Map<String, Map<String, String>> sellers = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    public final Map<Integer, Map<String, Object>> returns = new HashMap<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("shop server: http://127.0.0.1:" + port + "/fenbao_test/");
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    ShopServer(int port) throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("seed.txt"))) {
            String[] cells = line.split("\t");
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 1; i < cells.length; i++) {
                String[] pair = cells[i].split("=", 2);
                row.put(pair[0], pair[1]);
            }
            if (cells[0].equals("seller")) {
                Map<String, String> seller = new HashMap<>();
                row.forEach((key, value) -> seller.put(key, (String) value));
                sellers.put(seller.get("account"), seller);
            } else if (cells[0].equals("order")) {
                orders.add(row);
            }
        }
        for (Map<String, Object> order : orders) {
            for (String kind : new String[]{"goods_img", "take_img", "take_goods_img", "supplement_img"}) {
                List<String> paths = new ArrayList<>(Arrays.asList(String.valueOf(order.getOrDefault(kind, "")).split(",")));
                paths.remove("");
                order.put(kind, paths);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/fenbao_test/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/fenbao_test/".length());
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (boundary.find()) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), boundary.group(1), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, Object> answer;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        if (path.startsWith("index.php/")) {
            answer = api(path.substring("index.php/".length()), params, files);
            out = toJson(answer).getBytes(StandardCharsets.UTF_8);
        } else if (uploads.containsKey(path)) {
            out = uploads.get(path);
            contentType = "image/jpeg";
        } else if (path.startsWith("images/") && !path.contains("..") && Files.isRegularFile(DIR.resolve(path))) {
            out = Files.readAllBytes(DIR.resolve(path));
            contentType = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> api(String call, Map<String, String> params, Map<String, byte[]> files) {
        String account = tokens.get(params.get("uuid"));
        Map<String, Object> order = null;
        for (Map<String, Object> each : orders) {
            if (each.get("order_id").equals(params.get("order_id")) || each.get("order_sn").equals(params.get("order_sn"))) {
                order = each;
            }
        }
        switch (call) {
            case "seller/login": {
                Map<String, String> seller = sellers.get(params.get("username"));
                if (seller == null || !seller.get("password").equals(params.get("password"))) {
                    return answer(0, "账号或密码错误");
                }
                String uuid = UUID.randomUUID().toString();
                tokens.put(uuid, seller.get("account"));
                Map<String, Object> answer = answer(1, "登录成功");
                answer.put("uuid", uuid);
                answer.put("name", seller.get("name"));
                answer.put("header", seller.get("header"));
                return answer;
            }
            case "Seller/Scan": {
                if (order == null || !order.get("seller").equals(account)) {
                    return answer(0, "订单不存在");
                }
                Map<String, Object> answer = answer(1, "");
                answer.put("list", row(order, false));
                return answer;
            }
            case "Seller/Message": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> each : orders) {
                    if (each.get("seller").equals(account)) {
                        mine.add(row(each, true));
                    }
                }
                int page = params.containsKey("p") ? Integer.parseInt(params.get("p")) : 1;
                int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, mine.size());
                Map<String, Object> answer = answer(1, "");
                answer.put("page", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                answer.put("list", mine.subList(from, Math.min(from + PAGE_SIZE, mine.size())));
                return answer;
            }
            case "Seller/MessageDetail": {
                if (order == null) {
                    return answer(0, "订单不存在");
                }
                Map<String, Object> detail = new LinkedHashMap<>(order);
                detail.remove("seller");
                Map<String, Object> answer = answer(1, "");
                answer.put("list", detail);
                return answer;
            }
            case "Seller/TakeImg":
            case "Seller/GoodsImg":
            case "Seller/SupplementImg": {
                if (order == null || !files.containsKey("file1") || !files.containsKey("file2")) {
                    return answer(0, "参数错误");
                }
                String kind = PHOTO_KINDS.get(Arrays.asList("Seller/TakeImg", "Seller/GoodsImg", "Seller/SupplementImg").indexOf(call));
                order.put(kind, new ArrayList<>(Arrays.asList(save(files.get("file1")), save(files.get("file2")))));
                if (call.equals("Seller/TakeImg")) {
                    order.put("take_remark", params.getOrDefault("remark", ""));
                    order.put("order_status", "3");
                }
                return answer(1, "上传成功");
            }
            case "Seller/ReturnOrder": {
                if (order == null || !files.containsKey("file1") || !files.containsKey("file2")) {
                    return answer(0, "参数错误");
                }
                Map<String, Object> record = new HashMap<>();
                for (String key : new String[]{"order_sn", "name", "phone", "remark"}) {
                    record.put(key, params.getOrDefault(key, ""));
                }
                record.put("photos", new ArrayList<>(Arrays.asList(save(files.get("file1")), save(files.get("file2")))));
                int reId = returns.size() + 1;
                returns.put(reId, record);
                order.put("order_status", "4");
                Map<String, Object> answer = answer(1, "提交成功");
                answer.put("re_id", reId);
                return answer;
            }
            case "Seller/ReturnOrder1": {
                Map<String, Object> record = returns.get(Integer.valueOf(params.getOrDefault("re_id", "0")));
                if (record == null) {
                    return answer(0, "退货单不存在");
                }
                for (String key : new String[]{"file1", "file2"}) {
                    if (files.containsKey(key)) {
                        ((List<String>) record.get("photos")).add(save(files.get(key)));
                    }
                }
                return answer(1, "提交成功");
            }
            case "User/EditPwd": {
                Map<String, String> seller = sellers.get(account);
                if (seller == null) {
                    return answer(0, "请先登录");
                }
                if (!seller.get("password").equals(params.get("oldpwd"))) {
                    return answer(0, "旧密码有误");
                }
                seller.put("password", params.get("newpwd"));
                return answer(1, "修改成功");
            }
            case "Index/Feedback": {
                Map<String, String> entry = new HashMap<>();
                entry.put("account", String.valueOf(account));
                entry.put("content", params.getOrDefault("content", ""));
                feedback.add(entry);
                return answer(1, "发送成功");
            }
            default:
                return answer(0, "未知接口");
        }
    }

    /** An order as a list row; the scan row has no order_status. */
    private static Map<String, Object> row(Map<String, Object> order, boolean withStatus) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"order_id", "goods_name", "goods_price", "is_shale", "shale_num", "comment_num"}) {
            row.put(key, order.get(key));
        }
        List<?> images = (List<?>) order.get("goods_img");
        row.put("goods_img", images.isEmpty() ? "" : images.get(0));
        if (withStatus) {
            row.put("order_status", order.get("order_status"));
        }
        return row;
    }

    private String save(byte[] photo) {
        String path = "uploads/" + (uploads.size() + 1) + ".jpg";
        uploads.put(path, photo);
        return path;
    }

    private static Map<String, Object> answer(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** The body is read as ISO-8859-1, one char a byte, so a file part keeps its bytes. */
    private static void parseMultipart(String body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                files.put(name.group(1), content);
            } else {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    static String toJson(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(toJson(entry.getKey())).append(':').append(toJson(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(toJson(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
