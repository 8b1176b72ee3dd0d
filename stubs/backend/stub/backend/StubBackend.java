// Stand-in for the app's web backend, which can't be had: a small HTTP server on port 80 of 127.0.0.1 (or the loopback address in -Dstub.address) that answers the app's /app/account/* calls from in-memory state seeded by stubs/backend/seed.json, and serves the image paths.
package stub.backend;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;

// NanoHTTPD 自己有实例方法 start(), 与下面的静态 start() 冲突, 所以服务器是内部的匿名子类
public class StubBackend {
	static final String SEED = "stubs/backend/seed.json";
	static final String FILES = "stubs/backend/files/";
	static final String JSON = "application/json; charset=utf-8";

	private static StubBackend instance;
	// 内存中的状态
	private static List<JSONObject> users, events, registrants;
	private static Map<String, String> codes = new HashMap<String, String>();
	private static Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static int uploadCount;
	private static Random random = new Random();

	private final NanoHTTPD http = new NanoHTTPD(System.getProperty("stub.address", "127.0.0.1"), 80) {
		@Override
		public Response serve(IHTTPSession session) {
			return handle(session);
		}
	};

	/** Starts the server once (later calls return the running one); every call resets the state to the seed. */
	public static synchronized StubBackend start() {
		try {
			reset();
			if (instance == null) {
				instance = new StubBackend();
				instance.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
			}
			return instance;
		} catch (Exception e) {
			throw new RuntimeException("stub backend can't start", e);
		}
	}

	/** Stops the server, so that the app's calls fail as when the network is down; start() runs it again. */
	public static synchronized void stop() {
		if (instance != null) {
			instance.http.stop();
			instance = null;
		}
	}

	/** The SMS code that getcode made for this mobile, or null. */
	public static synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	public static synchronized JSONObject user(String userid) {
		return find(users, "userid", userid);
	}

	public static synchronized JSONObject registrant(String orderid) {
		return find(registrants, "orderid", orderid);
	}

	private static void reset() throws IOException, JSONException {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(SEED).toPath()), "UTF-8"));
		users = list(seed.getJSONArray("users"));
		events = list(seed.getJSONArray("events"));
		registrants = list(seed.getJSONArray("registrants"));
		codes.clear();
		uploads.clear();
		uploadCount = 0;
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private static JSONObject find(List<JSONObject> l, String key, String value) {
		for (JSONObject o : l) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	// 属于 userid 的某个活动的报名
	private static JSONObject order(String userid, String orderid) {
		JSONObject r = find(registrants, "orderid", orderid);
		if (r == null) {
			return null;
		}
		JSONObject ev = find(events, "actid", r.optString("actid"));
		return ev != null && ev.optString("userid").equals(userid) ? r : null;
	}

	private static int replayNum(String actid) {
		int n = 0;
		for (JSONObject r : registrants) {
			if (r.optString("actid").equals(actid)) {
				n++;
			}
		}
		return n;
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return dflt;
		}
	}

	private static JSONObject msg(String state, String msg) throws JSONException {
		JSONObject o = new JSONObject().put("state", state);
		return msg == null ? o : o.put("msg", msg);
	}

	private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, from.optString(k));
		}
		return o;
	}

	@SuppressWarnings("deprecation")
	private Response handle(IHTTPSession session) {
		Map<String, String> files = new HashMap<String, String>();
		try {
			if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
				session.parseBody(files);
			}
			// NanoHTTPD 把带 Content-Type 的文字段(httpmime 的 StringBody)也存成临时文件, 没有文件名: 读回来当文字
			Map<String, String> p = new HashMap<String, String>(session.getParms());
			for (String k : files.keySet()) {
				if (p.get(k) == null) {
					p.put(k, new String(Files.readAllBytes(new File(files.get(k)).toPath()), "UTF-8"));
				}
			}
			String path = session.getUri();
			synchronized (StubBackend.class) {
				if (path.startsWith("/app/account/")) {
					Object answer = account(path.substring("/app/account/".length()), p, files);
					if (answer != null) {
						return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, JSON, answer.toString());
					}
				}
				return file(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return NanoHTTPD.newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
		}
	}

	private Object account(String call, Map<String, String> p, Map<String, String> files) throws Exception {
		String userid = p.get("userid");
		JSONObject user = find(users, "userid", userid);
		if (call.equals("activelist")) {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject ev : events) {
				if (ev.optString("userid").equals(userid)) {
					mine.add(ev);
				}
			}
			// 按开始时间倒序
			Collections.sort(mine, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Long.compare(b.optLong("starttime"), a.optLong("starttime"));
				}
			});
			int size = Math.max(1, toInt(p.get("pagesize"), 10)), page = Math.max(1, toInt(p.get("page"), 1));
			JSONArray out = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
				JSONObject o = copy(mine.get(i), "actid", "title", "image", "starttime", "endtime", "views", "total_num");
				out.put(o.put("replay_num", String.valueOf(replayNum(o.getString("actid")))));
			}
			return out;
		}
		if (call.equals("user")) {
			JSONArray out = new JSONArray();
			JSONObject ev = find(events, "actid", p.get("actid"));
			if (ev == null || !ev.optString("userid").equals(userid)) {
				return out;
			}
			int page = Math.max(1, toInt(p.get("page"), 1)), n = 0;
			for (JSONObject r : registrants) {
				if (r.optString("actid").equals(ev.optString("actid")) && n++ >= (page - 1) * 10 && n <= page * 10) {
					out.put(copy(r, "username", "mobile", "issend", "created", "number", "state", "orderid"));
				}
			}
			return out;
		}
		if (call.equals("login")) {
			for (JSONObject u : users) {
				if (u.optString("mobile").equals(p.get("mobile")) && u.optString("password").equals(p.get("password"))) {
					JSONObject o = copy(u, "userid", "username", "mobile", "email", "brandname", "orgname", "website", "address", "weixin", "image");
					return o.put("state", "1").put("msg", "登录成功");
				}
			}
			return msg("0", "手机号或密码错误");
		}
		if (call.equals("sign_byhand") || call.equals("sign_bycode")) {
			JSONObject r = order(userid, p.get("orderid"));
			if (r == null) {
				return msg("0", "订单不存在");
			}
			if (call.equals("sign_bycode")) {
				if (r.optString("state").equals("1")) {
					return msg("0", "该票已签到");
				}
				r.put("state", "1");
				return msg("1", "签到成功");
			}
			String state = p.get("state");
			if (!"1".equals(state) && !"0".equals(state)) {
				return msg("0", "参数错误");
			}
			r.put("state", state);
			return msg("1", state.equals("1") ? "签到成功" : "已取消签到");
		}
		if (call.equals("edit_username") || call.equals("edit_email") || call.equals("edit_other")) {
			String[] keys = call.equals("edit_username") ? new String[] { "username" } : call.equals("edit_email") ? new String[] { "email" }
					: new String[] { "brandname", "orgname", "website", "weixin", "address", "province", "city" };
			Map<String, String> given = new HashMap<String, String>();
			boolean any = false;
			for (String k : keys) {
				String v = p.get(k);
				if (v == null) {
					continue;
				}
				// 省、市可以为空(地址里已含), 但只给省市不算修改; 其余给出的值不能为空
				boolean part = k.equals("province") || k.equals("city");
				if (!part && v.trim().length() == 0) {
					return msg("0", null);
				}
				given.put(k, v);
				any = any || !part;
			}
			if (user == null || !any) {
				return msg("0", null);
			}
			for (String k : given.keySet()) {
				user.put(k, given.get(k));
			}
			return msg("1", null);
		}
		if (call.equals("edit_password")) {
			String np = p.get("newpassword");
			if (user == null || !user.optString("password").equals(p.get("oldpassword")) || np == null || np.length() == 0) {
				return msg("0", null);
			}
			user.put("password", np);
			return msg("1", null);
		}
		if (call.equals("getcode")) {
			String mobile = p.get("mobile");
			if (mobile == null || !mobile.matches("1\\d{10}")) {
				return msg("0", "手机号码格式不正确");
			}
			// No text message goes out here, although the reply says the code was sent: the
			// four-digit code, from 1000 to 9999, is only kept under its mobile in codes and
			// printed to standard output, where lastCode and edit_mobile read it back; a later
			// getcode for the same mobile replaces it.
			String code = String.valueOf(1000 + random.nextInt(9000));
			codes.put(mobile, code);
			System.out.println("[stub backend] SMS code for " + mobile + ": " + code);
			return msg("1", "验证码已发送");
		}
		if (call.equals("edit_mobile")) {
			String mobile = p.get("mobile"), code = p.get("code");
			if (mobile == null || code == null || !code.equals(codes.get(mobile))) {
				return msg("0", "验证码错误");
			}
			if (user == null) {
				return msg("0", "用户不存在");
			}
			codes.remove(mobile);
			user.put("mobile", mobile);
			return msg("1", "手机号码修改成功");
		}
		if (call.equals("edit_image")) {
			String tmp = files.get("picPath");
			if (user == null || tmp == null) {
				return new JSONObject().put("result", "");
			}
			String name = p.get("picName") != null ? p.get("picName") : p.get("picPath");
			String ext = name != null && name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
			String path = "/uploads/avatar_" + userid + "_" + (++uploadCount) + "." + ext;
			uploads.put(path, Files.readAllBytes(new File(tmp).toPath()));
			user.put("image", path);
			return new JSONObject().put("result", path);
		}
		return null;
	}

	// 上传的图片, 或 stubs/backend/files/ 下的文件
	private Response file(String path) throws IOException {
		byte[] bytes = uploads.get(path);
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (bytes == null && path.startsWith("/uploads/") && name.length() > 0 && path.indexOf('/', 9) < 0 && !name.startsWith(".")) {
			File f = new File(FILES + name);
			if (f.isFile()) {
				bytes = Files.readAllBytes(f.toPath());
			}
		}
		if (bytes == null) {
			return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found: " + path);
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
		return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, type, new ByteArrayInputStream(bytes), bytes.length);
	}
}
