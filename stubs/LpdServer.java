/*
 * Stand-in for the calendar web service (lpd.php) that the MIDlet posts its forms to. The real
 * service cannot be had; this one is a plain stand-in, not a rebuild. It serves HTTP on a loopback
 * port and is reached as the JVM's HTTP proxy, so the URL in the MIDlet stays as it is.
 *
 *   java stubs/LpdServer.java PORT user:password [user:password ...]
 *
 * mode=dangky checks the account against the ones given at start and answers [sid]... or
 * [err]message[/err]. mode=xemngay, XOY and giaique check the same account, then answer
 * [txt]...[/txt] built from the posted values, in the [b] / [color=#RRGGBB] markup the MIDlet draws.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LpdServer {
    private static final String[] WEEKDAYS = {
        "Thứ Hai", "Thứ Ba", "Thứ Tư", "Thứ Năm", "Thứ Sáu", "Thứ Bảy", "Chủ Nhật"
    };
    private static final Map<String, String> accounts = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (int i = 1; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            accounts.put(args[i].substring(0, colon), args[i].substring(colon + 1));
        }
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", LpdServer::handle);
        server.start();
        System.out.println("LpdServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String answer;
        try {
            answer = answer(readForm(exchange.getRequestBody()));
        } catch (RuntimeException e) {
            answer = "[err]Yêu cầu không hợp lệ: " + e.getMessage() + "[/err]";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The MIDlet sends its form unencoded: name=value pairs joined by '&'. */
    private static Map<String, String> readForm(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return form;
    }

    static String answer(Map<String, String> form) {
        String user = form.getOrDefault("username", "");
        String password = accounts.get(user);
        if (password == null || !password.equals(form.get("password"))) {
            return "[err]Sai tên đăng nhập hoặc mật khẩu cho tài khoản '" + user + "'[/err]";
        }
        String mode = form.getOrDefault("mode", "");
        switch (mode) {
            case "dangky":
                return "[sid]" + UUID.randomUUID();
            case "xemngay":
                return dayText(form.get("ngay"));
            case "XOY":
                return xoyText(form);
            case "giaique":
                return hexagramText(form.getOrDefault("que", ""));
            default:
                return "[err]Không rõ chế độ '" + mode + "'[/err]";
        }
    }

    /** ngay is DDMMYYYY. */
    private static String dayText(String ngay) {
        LocalDate date = parseDate(ngay.substring(0, 2), ngay.substring(2, 4), ngay.substring(4));
        long fromToday = ChronoUnit.DAYS.between(LocalDate.now(), date);
        return "[txt][b][color=#990000]Bình giải ngày " + date.getDayOfMonth() + "/"
                + date.getMonthValue() + "/" + date.getYear() + "[/color][/b]"
                + "[color=#000000]\n" + WEEKDAYS[date.getDayOfWeek().getValue() - 1]
                + ", ngày thứ " + date.getDayOfYear() + " của năm, "
                + (fromToday == 0 ? "hôm nay" : (fromToday > 0 ? "còn " + fromToday + " ngày nữa"
                        : "đã qua " + (-fromToday) + " ngày")) + ".[/color][/txt]";
    }

    private static String xoyText(Map<String, String> form) {
        LocalDate date = parseDate(form.get("ngay"), form.get("thang"), form.get("nam"));
        int cycle = Integer.parseInt(form.get("chuky"));
        if (cycle <= 0) {
            return "[err]Chu kỳ phải lớn hơn 0[/err]";
        }
        long days = ChronoUnit.DAYS.between(date, LocalDate.now());
        long position = Math.floorMod(days, (long) cycle) + 1;
        return "[txt][b][color=#990000]XOY từ " + date.getDayOfMonth() + "/" + date.getMonthValue()
                + "/" + date.getYear() + ", chu kỳ " + cycle + " ngày[/color][/b]"
                + "[color=#000000]\nĐã qua " + days + " ngày. Hôm nay là ngày " + position
                + " của chu kỳ, còn " + (cycle - position) + " ngày đến chu kỳ mới.[/color][/txt]";
    }

    /** que holds the six lines bottom first: '|' yang, ':' yin, 'o' moving yang, 'x' moving yin. */
    private static String hexagramText(String que) {
        if (que.length() != 6 || !que.matches("[|:ox]+")) {
            return "[err]Quẻ phải có sáu hào, nhận được '" + que + "'[/err]";
        }
        StringBuilder text = new StringBuilder("[txt][b][color=#990000]Bình giải quẻ " + que
                + "[/color][/b][color=#000000]");
        int moving = 0;
        for (int i = 0; i < 6; i++) {
            char line = que.charAt(i);
            boolean isMoving = line == 'o' || line == 'x';
            if (isMoving) {
                moving++;
            }
            text.append("\nHào ").append(i + 1).append(": ")
                    .append(line == '|' || line == 'o' ? "dương" : "âm")
                    .append(isMoving ? ", động" : ", tĩnh");
        }
        text.append("\nSố hào động: ").append(moving).append(".[/color][/txt]");
        return text.toString();
    }

    private static LocalDate parseDate(String day, String month, String year) {
        try {
            return LocalDate.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
        } catch (DateTimeException e) {
            throw new IllegalArgumentException("ngày " + day + "/" + month + "/" + year);
        }
    }
}
